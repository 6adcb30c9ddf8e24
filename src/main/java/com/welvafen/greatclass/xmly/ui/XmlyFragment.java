/*
 * Drives a three-step browse screen: on start it requests all categories and keeps only those
 * whose names pass the filter below, a category click loads that category's tags, and a tag click
 * loads albums for the currently selected category, narrowed by that tag. Each SDK request is
 * asynchronous, and its callback pushes results into the matching custom view or into the album
 * list. Any request error is shown as a long toast. Tapping an album opens the album list screen
 * through ARouter, and the play button opens the player screen.
 */
package com.welvafen.greatclass.xmly.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.mvp.BaseFragment;
import com.welvafen.greatclass.xmly.R;
import com.welvafen.greatclass.xmly.ui.view.AblumCategoryView;
import com.welvafen.greatclass.xmly.ui.view.AblumTagsView;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;
import com.ximalaya.ting.android.opensdk.model.tag.Tag;
import com.ximalaya.ting.android.opensdk.model.tag.TagList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XmlyFragment extends BaseFragment {

    RecyclerView ablum_recycler;
    AblumCategoryView category_view;
    AblumTagsView tag_views;
    AblumAdapter ablumAdapter;
    /**
     * Holds the latest album response, which updateAlbumData reads, so it must be set before that
     * call, as the success callback in getTagAblums does.
     */
    AlbumList mAlbumList;

    int pageIndex = 1;

    @Override
    protected int getLayoutViewId() {
        return R.layout.fragment_xmly;
    }

    @Override
    protected void initViews(View mRootView) {
        ablum_recycler = (RecyclerView) mRootView.findViewById(R.id.ablum_recycler);
        ablum_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        tag_views = (AblumTagsView) mRootView.findViewById(R.id.tag_views);
        // Tag views carry their Tag object in the view tag. category_view is only assigned further
        // down, which works because this listener runs on a later click, not during setup.
        tag_views.onTagClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() instanceof Tag) {
                    Tag tag = (Tag) v.getTag();
                    Category category = category_view.getCurrentCategory();
                    // Tags clicked while no category is current are ignored, since the album query
                    // needs a category id.
                    if (category != null) {
                        // An empty tag name makes getTagAblums leave out the tag filter, so the
                        // request then covers the whole category.
                        getTagAblums(category.getId(), tag != null?tag.getTagName() : "");
                    }
                }
            }
        });
        mRootView.findViewById(R.id.play_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance()
                        .build("/xmly/TrackPlayActivity")
                        .navigation();
            }
        });
        category_view = (AblumCategoryView) mRootView.findViewById(R.id.category_view);
        // Category views carry their Category in the view tag; choosing one only reloads the tag
        // list and leaves the albums shown as they are.
        category_view.onTagClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() instanceof Category) {
                    Category tag = (Category) v.getTag();
                    getTags(tag.getId());
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Only the category list is loaded up front; tags and albums wait for user clicks.
        getCategoryList();
    }

    private void getCategoryList() {
        // No query parameters are set, so the full category list is requested and the narrowing
        // happens on the client in the loop below.
        Map<String, String> map = new HashMap<>();
        CommonRequest.getCategories(map, new IDataCallBack<CategoryList>() {
            @Override
            public void onSuccess(CategoryList object) {

                // only children's and English categories are shown
                List<Category> categoryList = new ArrayList<>();
                for (Category category : object.getCategories()) {
                    if (category.getCategoryName().contains("儿童") ||
                            category.getCategoryName().contains("英语")) {
                        categoryList.add(category);
                    }
                }
                // The filtered list can be empty if no name matches, and it is still handed to the
                // view.
                category_view.updateCatrgoryView(categoryList);
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void getTags(long id) {
        Map<String, String> map = new HashMap<>();
        map.put("category_id", String.valueOf(id));
        map.put("type", "0");
        CommonRequest.getTags(map, new IDataCallBack<TagList>() {
            @Override
            public void onSuccess(TagList object) {
                tag_views.updateTagView(object);
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Builds the album query for one category with an optional tag filter. Each response replaces
     * mAlbumList as a whole, so a new tag click swaps the shown albums rather than adding to them.
     */
    private void getTagAblums(long id, String tag_name) {
        Map<String, String> map = new HashMap<>();
        map.put("category_id", String.valueOf(id));
        map.put("calc_dimension", "1");
        if (!TextUtils.isEmpty(tag_name)) {
            map.put("tag_name", tag_name);
        }
        CommonRequest.getAlbumList(map, new IDataCallBack<AlbumList>() {
            @Override
            public void onSuccess(AlbumList object) {
                mAlbumList = object;
                updateAlbumData();
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void updateAlbumData() {
        // The adapter and its item listener are created on the first response only. Later
        // responses just hand over the new albums, so the listener is not registered twice.
        if (ablumAdapter == null) {
            ablumAdapter = new AblumAdapter(getActivity(), mAlbumList.getAlbums());
            ablum_recycler.setAdapter(ablumAdapter);
            ablumAdapter.setOnItmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() instanceof Album) {
                        // The adapter is expected to put the Album in the clicked view's tag. Its
                        // id and title travel as string extras named AlbumId and AlbumTitle, which
                        // XmlyListActivity reads back.
                        Album item = (Album) v.getTag();
                        ARouter.getInstance()
                                .build("/xmly/XmlyListActivity")
                                .withString("AlbumId", String.valueOf(item.getId()))
                                .withString("AlbumTitle", item.getAlbumTitle())
                                .navigation();
                    }
                }
            });
        } else {
            ablumAdapter.updateData(mAlbumList.getAlbums());
        }
    }

    @Override
    protected String getCustomTitle() {
        return null;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; this screen calls the SDK directly.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the SDK's request resources when the fragment is destroyed, as XmlyListActivity
        // also does in its own onDestroy.
        CommonRequest.release();
    }
}
