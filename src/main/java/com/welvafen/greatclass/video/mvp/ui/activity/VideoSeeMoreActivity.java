/*
 * Shows the cartoons of one group in a two-column grid, with the group's name, description, cover
 * image and language code taken from intent extras. The language code decides which language tabs
 * are visible and which list is requested first. VideoPresenter fetches the list and returns it
 * through onGetallcartoonoflistSuccess, which replaces both listItems and the adapter's data.
 * Tapping a language tab requests the list again with code 0 or 1 and swaps the two tab styles.
 * Tapping an item either opens VideoDetailsListActivity with the current list and the tapped
 * position, or routes to the payment screen, depending on the item's VIP flag and the logged-in
 * user's VIP state.
 */
package com.welvafen.greatclass.video.mvp.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.common.utils.ArouterUtils;
import com.welvafen.greatclass.user.UserModuleBean;
import com.welvafen.greatclass.user.UserService;
import com.welvafen.greatclass.video.R;
import com.welvafen.greatclass.video.mvp.contract.VideoContract;
import com.welvafen.greatclass.video.mvp.listener.RvPositionOnItemClick;
import com.welvafen.greatclass.video.mvp.presenter.VideoPresenter;
import com.welvafen.greatclass.video.mvp.ui.adapter.VideoMoreListAdapter;
import com.welvafen.greatclass.video.net.response.CartoonListItem;
import com.welvafen.greatclass.video.net.response.CartoonMoreListItem;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Route(path = ArouterUtils.MODULE_VIDEO_SEE_MORE_ACTIVITY)
public class VideoSeeMoreActivity extends BaseActivity<VideoPresenter> implements VideoContract.GetallcartoonoflistView {
    /**
     * Group identity and display data, read from intent extras in initData; group_id and
     * cartoon_group_language are 0 when the extra is absent.
     */
    private int group_id;
    private String cartoon_group_name;
    private String cartoon_content_info;
    private String cartoon_group_url_large;
    /**
     * Language code of the group: 0 shows only tabLanuageBt, 1 shows only tabLanuageBt_ch, 2 shows
     * both tabs.
     */
    private int cartoon_group_language;

    private ImageView moreTitleImg;
    private LinearLayout descLayout;//设置描述布局
    private TextView videoMoreDescTv;//描述文字
    private TextView tabLanuageBt;
    private TextView tabLanuageBt_ch;
    private RecyclerView videoMoreRecycler;//内容列表

    private VideoMoreListAdapter listAdapter;
    /**
     * Starts empty and is handed to the adapter at construction; item clicks index into this list,
     * so it has to stay the list the adapter is showing.
     */
    private List<CartoonListItem> listItems = new ArrayList<>();

    @Override
    protected void initViews() {
        // initData writes to these views, so they have to be found before it runs.
        moreTitleImg = findViewById(R.id.more_title_img);
        descLayout = findViewById(R.id.desc_layout);
        videoMoreDescTv = findViewById(R.id.video_more_desc_tv);
        tabLanuageBt = findViewById(R.id.tab_lanuage_bt_eng);
        tabLanuageBt_ch = findViewById(R.id.tab_lanuage_bt_ch);
        videoMoreRecycler = findViewById(R.id.video_more_recycler);


    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_video_more_list;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new VideoPresenter(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras fall back to 0, so a bare launch asks for group 0 and behaves like
            // language code 0.
            group_id = intent.getIntExtra("group_id",0);
            cartoon_group_name = intent.getStringExtra("cartoon_group_name");
            cartoon_content_info = intent.getStringExtra("cartoon_content_info");
            cartoon_group_url_large = intent.getStringExtra("cartoon_group_url_large");
            cartoon_group_language = intent.getIntExtra("cartoon_group_language",0);
            getmCustomTitle().setTitle(cartoon_group_name);
            videoMoreDescTv.setText(cartoon_content_info);
            Glide.with(this)
                    .load(cartoon_group_url_large)
                    .placeholder(R.mipmap.defaultphoto)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(moreTitleImg);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
            videoMoreRecycler.setLayoutManager(gridLayoutManager);
            // Code 2 has both tabs, so the first request uses 0 to match the tab that is styled as
            // selected just below; codes 0 and 1 request their own language.
            if(cartoon_group_language==2){
                getPresenter().getallCartoonoFlist(group_id, 0);//默认获取英文
            }else{
                getPresenter().getallCartoonoFlist(group_id,cartoon_group_language);
            }
            //默认英文
            tabLanuageBt.setTextColor(Color.parseColor("#ffffff"));
            tabLanuageBt.setBackgroundColor(Color.parseColor("#4a7df0"));
            // The selected tab is made unclickable so tapping it again does not repeat the same
            // request; the other tab stays clickable.
            tabLanuageBt.setClickable(false);
            tabLanuageBt_ch.setTextColor(Color.parseColor("#4a7df0"));
            tabLanuageBt_ch.setBackgroundColor(Color.parseColor("#ffffff"));
            tabLanuageBt_ch.setClickable(true);

            // Any code other than 0, 1 or 2 leaves the tab visibility as the layout defines it.
            // Code 1 also restyles tabLanuageBt_ch as selected, overriding the default set above.
            if(cartoon_group_language==0){
                tabLanuageBt.setVisibility(View.VISIBLE);
                tabLanuageBt_ch.setVisibility(View.GONE);
            }else if(cartoon_group_language==1){
                tabLanuageBt.setVisibility(View.GONE);
                tabLanuageBt_ch.setVisibility(View.VISIBLE);
                //默认中文
                tabLanuageBt_ch.setTextColor(Color.parseColor("#ffffff"));
                tabLanuageBt_ch.setBackgroundColor(Color.parseColor("#4a7df0"));
                tabLanuageBt_ch.setClickable(false);
            }else if(cartoon_group_language==2){
                tabLanuageBt.setVisibility(View.VISIBLE);
                tabLanuageBt_ch.setVisibility(View.VISIBLE);
            }
            // The adapter is built over the still-empty listItems; the grid fills when the
            // presenter's success callback arrives.
            listAdapter = new VideoMoreListAdapter(this, listItems, R.layout.adapter_more_list_item);
            videoMoreRecycler.setAdapter(listAdapter);

        }

        // setVieListener registers the item click on listAdapter, so it must run after the adapter
        // is created.
        setVieListener();
    }
    
    @Override
    public void onGetallcartoonoflistFile(String s) {

    }

    @Override
    public void onGetallcartoonoflistSuccess(CartoonMoreListItem cartoonMoreListItem) {
        // A null response leaves the grid and listItems as they were.
        if (cartoonMoreListItem != null) {
            // listItems is re-pointed to the new list so a clicked position maps to the item that
            // is displayed at that position.
            listItems = cartoonMoreListItem.getCartoonlist();
            listAdapter.setmData(cartoonMoreListItem.getCartoonlist());
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {
        // Ties the presenter's Rx subscriptions to this activity's lifecycle through RxLifecycle.
        return this.bindToLifecycle();
    }

    public void setVieListener(){
        tabLanuageBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests language code 0 and gives this tab the selected style, white text on
                // the filled colour, with clicks disabled. The other tab gets the outlined style
                // and becomes clickable again.
                getPresenter().getallCartoonoFlist(group_id, 0);//英文
                tabLanuageBt.setTextColor(Color.parseColor("#ffffff"));
                tabLanuageBt.setBackgroundColor(Color.parseColor("#4a7df0"));
                tabLanuageBt.setClickable(false);
                tabLanuageBt_ch.setTextColor(Color.parseColor("#4a7df0"));
                tabLanuageBt_ch.setBackgroundColor(Color.parseColor("#ffffff"));
                tabLanuageBt_ch.setClickable(true);
            }
        });
        tabLanuageBt_ch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the handler above: requests code 1, marks this tab as selected and
                // makes the first tab clickable.
                getPresenter().getallCartoonoFlist(group_id, 1);//中文
                tabLanuageBt.setTextColor(Color.parseColor("#4a7df0"));
                tabLanuageBt.setBackgroundColor(Color.parseColor("#ffffff"));
                tabLanuageBt.setClickable(true);
                tabLanuageBt_ch.setTextColor(Color.parseColor("#ffffff"));
                tabLanuageBt_ch.setBackgroundColor(Color.parseColor("#4a7df0"));
                tabLanuageBt_ch.setClickable(false);
            }
        });

        // Items with VIP flag 0 open directly. Items with flag 1 need a logged-in user with
        // readable user info. Nothing happens when the service is null, the user is logged out or
        // the user info is null, and also for any other flag value.
        listAdapter.setRvPositionOnItemClick(new RvPositionOnItemClick<CartoonListItem>() {
            @Override
            public void onItemClick(int position) {
                //vip提问
                if (listItems.get(position).getCartoon_vip() == 0) {
                    Intent intent = new Intent(VideoSeeMoreActivity.this, VideoDetailsListActivity.class);
                    intent.putExtra("position", position);
                    // The whole list is sent as one extra, so the list object itself must
                    // implement Serializable or this cast throws.
                    intent.putExtra("cartoonlist", (Serializable) listItems);
                    startActivity(intent);
                } else if (listItems.get(position).getCartoon_vip() == 1) {
                    UserService user = ArouterUtils.getService(UserService.class);
                    if (user != null && user.isLogin()) {
                        UserModuleBean.UserInfo setData = user.getUserInfo();
                        if (setData != null) {
                            // isVip 0 routes to the payment screen. For isVip 1, is_overdue 1
                            // opens the details and is_overdue 0 routes to the payment screen.
                            // Other values do nothing.
                            int is_vip = setData.isVip();
                            if (is_vip == 0) {
                                // 不是会员
                                ARouter.getInstance().build("/wxpaymodule/WXpayActivity").navigation();
                            } else if (is_vip == 1) {
                                int is_overdue = user.getUserInfoVip().is_overdue();
                                if (is_overdue == 1) {
                                    Intent intent = new Intent(VideoSeeMoreActivity.this, VideoDetailsListActivity.class);
                                    intent.putExtra("position", position);
                                    intent.putExtra("cartoonlist", (Serializable) listItems);
                                    startActivity(intent);
                                } else if (is_overdue == 0) {
                                    ARouter.getInstance().build("/wxpaymodule/WXpayActivity").navigation();
                                }
                            }
                        }
                    }
                }
            }
        });
    }


    @Override
    protected String getCustomTitle() {
        // The title bar text comes from cartoon_group_name in initData, not from this value.
        return "";
    }

}
