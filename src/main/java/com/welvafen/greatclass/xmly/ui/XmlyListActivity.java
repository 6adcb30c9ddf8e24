/*
 * Shows the tracks of one album as a paged list with pull-to-refresh and load-more. The album id
 * and title come from the launching intent. getData requests one page in ascending order, and its
 * callback feeds updateTrackData, which replaces or extends the shared trackList and then creates
 * or refreshes the adapter. mPage tracks the last requested page and is rolled back when a
 * load-more fails. Tapping a track opens the player screen with the whole loaded list and the
 * tapped track's index.
 */
package com.welvafen.greatclass.xmly.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvafen.greatclass.common.utils.ArouterUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.xmly.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = ArouterUtils.MODULE_XMLY_ABLUMLIST)
public class XmlyListActivity extends BaseActivity {

    SmartRefreshLayout refresh_view;
    RecyclerView album_recycler;

    private String albumId;
    /**
     * A single list shared by the adapter and the click listener. It is cleared and refilled in
     * place, never replaced, so both always see the same data.
     */
    ArrayList<Track> trackList;

    private int mPage = 1;
    TrackListAdapter trackListAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_xmly_list;
    }

    @Override
    protected void initViews() {
        album_recycler = (RecyclerView) findViewById(R.id.album_recycler);
        album_recycler.setLayoutManager(new LinearLayoutManager(this));
        refresh_view = (SmartRefreshLayout) findViewById(R.id.refresh_view);
        refresh_view.setEnableAutoLoadMore(true);
        refresh_view.setRefreshHeader(new ClassicsHeader(this));
        BallPulseFooter footer = new BallPulseFooter(this);
        refresh_view.setRefreshFooter(footer);
        refresh_view.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from page 1, which makes updateTrackData rebuild the list
                // instead of appending to it.
                mPage = 1;
                getData(mPage);
            }
        });
        refresh_view.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request is sent; onError rolls it back if the
                // load fails.
                mPage++;
                getData(mPage);
            }
        });
    }

    @Override
    protected String getCustomTitle() {
        return getIntent().getStringExtra("AlbumTitle");
    }

    @Override
    protected void initData() {

        if (getIntent() == null) finish();

        albumId = getIntent().getStringExtra("AlbumId");
        // Created before the first request, because updateTrackData adds to it on the first
        // response.
        trackList = new ArrayList<>();
        getData(1);
    }

    private void getData(int page) {
        Map<String, String> map = new HashMap<>();
        map.put("album_id", albumId);
        map.put("sort", "asc");
        map.put("page", page + "");

        CommonRequest.getTracks(map, new IDataCallBack<TrackList>() {
            @Override
            public void onSuccess(TrackList object) {
                updateTrackData(object.getTracks());
                // Which indicator to close is chosen from the requested page captured by this
                // callback, not from mPage.
                if (page == 1) {
                    refresh_view.finishRefresh();
                } else {
                    refresh_view.finishLoadMore();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (page == 1) {
                    refresh_view.finishRefresh();
                } else {
                    // Rolls back only if mPage has not moved on since this request. For example,
                    // if mPage is 3 and that load fails, it returns to 2, so the next load-more
                    // asks for page 3 again.
                    if (mPage == page) {
                        mPage--;
                    }
                    refresh_view.finishLoadMore();
                }
            }
        });
    }

    private void updateTrackData(List<Track> tracks) {
        // After a refresh mPage is 1 and the list is rebuilt; after a load-more it is above 1 and
        // the new page is appended.
        if (mPage == 1) {
            trackList.clear();
            trackList.addAll(tracks);
        } else {
            trackList.addAll(tracks);
        }
        // A page shorter than 20 tracks is taken as the last one and turns auto load-more off. For
        // example, 15 returned tracks disable it, while a full 20 turn it back on.
        if (tracks.size() < 20) {
            refresh_view.setEnableAutoLoadMore(false);
        } else {
            refresh_view.setEnableAutoLoadMore(true);
        }
        // The adapter is built once over trackList; later pages only tell it about the updated
        // list.
        if (trackListAdapter == null) {
            trackListAdapter = new TrackListAdapter(this, trackList);
            trackListAdapter.setOnItmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() instanceof Track) {
                        Track item = (Track) v.getTag();
                        // The index is found by matching data ids in trackList. If nothing matches
                        // it stays 0, so the player starts at the first track.
                        int position = 0;
                        for (int i = 0; i < trackList.size(); i++) {
                            if (item.getDataId() == trackList.get(i).getDataId()) {
                                position = i;
                                break;
                            }
                        }
                        ARouter.getInstance()
                                .build("/xmly/TrackPlayActivity")
                                .withInt("Position", position)
                                .withParcelableArrayList("TrackList", trackList)
                                .navigation();
                    }
                }
            });
            album_recycler.setAdapter(trackListAdapter);
        } else {
            trackListAdapter.updateData(trackList);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonRequest.release();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
