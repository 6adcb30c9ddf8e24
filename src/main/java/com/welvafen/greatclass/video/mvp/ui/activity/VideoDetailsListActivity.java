/*
 * Plays one video of an album in a VideoView and lists the album's videos below it, with the
 * playing video highlighted. The intent's "come" extra picks one of two paths in initData.
 * "Fragment" requests the album list through the presenter, and playback starts in
 * onGetallcartoonoflistSuccess. Any other value reads a serialized list from the intent and plays
 * at once. Both paths start with the entry at the intent's "position". Clicking an item switches
 * playback, and VIP items are gated on the user module's login and VIP state.
 */
package com.welvafen.greatclass.video.mvp.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.content.Intent;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.common.utils.ArouterUtils;
import com.welvafen.greatclass.user.UserModuleBean;
import com.welvafen.greatclass.user.UserService;
import com.welvafen.greatclass.video.R;
import com.welvafen.greatclass.video.mvp.contract.VideoContract;
import com.welvafen.greatclass.video.mvp.listener.RvOnItemClick;
import com.welvafen.greatclass.video.mvp.presenter.VideoPresenter;
import com.welvafen.greatclass.video.mvp.ui.adapter.VideoDetailListAdapter;
import com.welvafen.greatclass.video.net.response.CartoonListItem;
import com.welvafen.greatclass.video.net.response.CartoonMoreListItem;
import com.welvafen.greatclass.video.net.response.CartoonsGroupContent;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

@Route(path = ArouterUtils.MODULE_VIDEO_DETAIL_LIST_ACTIVITY)
public class VideoDetailsListActivity extends BaseActivity<VideoPresenter> implements VideoContract.GetallcartoonoflistView {

    private VideoView videoPlayer;
    private RecyclerView videoDetailListvRv;
    private VideoDetailListAdapter listAdapter;
    private List<CartoonListItem> listItems=new ArrayList<>();
    /**
     * Index into listItems of the first video to play; it must lie within the list, or
     * get(position) throws IndexOutOfBoundsException.
     */
    private int position;
    private CartoonsGroupContent groupContent;

    @Override
    protected void initViews() {
        videoPlayer = findViewById(R.id.video_player);
        videoDetailListvRv = findViewById(R.id.video_detail_listv_rv);
        // The adapter starts with the empty list. Later lists reach it through updateData, because
        // listItems is reassigned rather than filled.
        listAdapter = new VideoDetailListAdapter( this,listItems,R.layout.adapter_detial_list_item);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        videoDetailListvRv.setLayoutManager(layoutManager);
        videoDetailListvRv.setAdapter(listAdapter);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_video_detail_list;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new VideoPresenter(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent!=null){
            String come = intent.getStringExtra("come");
            if ("Fragment".equals(come)){
                // 从列表页进入：按分组请求视频列表
                position = intent.getIntExtra("position",0);
                int cartoon_group_language = intent.getIntExtra("cartoon_group_language",0);
                // A language value of 2 is sent as 0; other values pass through unchanged as the
                // category id.
                if (cartoon_group_language==2){
                    cartoon_group_language=0;
                }
                int group_id = intent.getIntExtra("group_id",0);
                getPresenter().getallCartoonoFlist(group_id,cartoon_group_language);
            }else {
                // 使用传入的视频列表，直接开始播放
                position = intent.getIntExtra("position",0);
                // Unchecked cast of the serialized extra; a missing extra gives null, and then
                // nothing plays.
                listItems = (List<CartoonListItem>) intent.getSerializableExtra("cartoonlist");
                if(listItems!=null){
                    // After playback starts, the list is handed to the adapter and the playing
                    // video is marked by its cartoon id.
                    playVideo(listItems.get(position));
                    listAdapter.updateData(listItems);
                    listAdapter.setSelCartoonId(listItems.get(position).getCartoon_id());
                }
            }
        }
        // Uses listAdapter on both paths, so initViews must have run before initData.
        setViewListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer!=null){
            videoPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoPlayer!=null){
            videoPlayer.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the view from a FrameLayout parent and drops its controller before release.
        // Clearing the field afterwards makes the pause and resume null checks skip it.
        if(videoPlayer!=null){
            removePlayerFormParent();
            videoPlayer.setVideoController(null);
            videoPlayer.release();
            videoPlayer = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the player first; the activity handles it normally only when the player
        // returns false.
        if (!videoPlayer.onBackPressed()) {
            super.onBackPressed();
        }
    }

    //把播放器从父布局中移除
    private void removePlayerFormParent() {
        ViewParent parent = videoPlayer.getParent();
        // Only a FrameLayout parent is handled; a parent of any other type keeps the view.
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(videoPlayer);
        }
    }

    public void setViewListener() {
        listAdapter.setRvOnItemClick(new RvOnItemClick<CartoonListItem>() {
            @Override
            public void onItemClick(CartoonListItem item) {
                // 根据vip参数进行判断
                if (item.getCartoon_vip()==0){
                    // 点击的不是当前选中的视频时切换播放
                    if (listAdapter.getSelCartoonId()!=item.getCartoon_id()){
                        listAdapter.setSelCartoonId(item.getCartoon_id());
                        listAdapter.notifyDataSetChanged();
                        // The current playback is released before playVideo sets the new URL and
                        // controller on the same VideoView.
                        videoPlayer.release();
                        playVideo(item);
                    }

                }else if (item.getCartoon_vip()==1){
                    // VIP视频：校验登录用户的VIP状态，需要时跳转充值界面
                    UserService service = ArouterUtils.getService(UserService.class);
                    // Nothing happens when the user service is missing or the user is not logged
                    // in.
                    if (service!=null&&service.isLogin()){
                        UserModuleBean.UserInfo userInfo = service.getUserInfo();
                        if (userInfo!=null){
                            int vip = userInfo.isVip();
                            // A vip value other than 0 or 1 falls through with no action.
                            if (vip==0){
                                // 不是vip用户，跳转充值界面
                                ARouter.getInstance().build("/wxpaymodule/WXpayActivity").navigation();
                            }else if (vip==1){
                                // is_overdue comes from the separate getUserInfoVip() record; a
                                // value other than 0 or 1 does nothing.
                                int is_overdue = service.getUserInfoVip().is_overdue();
                                // is_overdue == 1 时播放，0 时跳转充值界面
                                if (is_overdue==1){
                                    if (listAdapter.getSelCartoonId()!=item.getCartoon_id()){
                                        listAdapter.setSelCartoonId(item.getCartoon_id());
                                        listAdapter.notifyDataSetChanged();
                                        videoPlayer.release();
                                        playVideo(item);
                                    }
                                }else if (is_overdue == 0){
                                    ARouter.getInstance().build("/wxpaymodule/WXpayActivity").navigation();
                                }
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Sets the page title to the album name, configures the URL and controller, then starts
     * playback. The item's URL must be non-null, because setVideoPlayer calls replace on it.
     */
    public void playVideo (CartoonListItem item){
        getmCustomTitle().setTitle(item.getCartoon_albumname());
        setVideoPlayer(this,item.getCartoon_url(),item.getCartoon_albumname(),videoPlayer);
        videoPlayer.start();
    }


    public void setVideoPlayer(Context context, String cartoon_url,String title, VideoView videoPlayer) {
        // Only spaces are escaped; for example, "a b.mp4" becomes "a%20b.mp4".
        videoPlayer.setUrl(cartoon_url.replace(" ", "%20"));
        // Each call builds a new controller, shows the title through the default components and
        // enables orientation changes.
        StandardVideoController controller=new StandardVideoController(context);
        controller.addDefaultControlComponent(title,false);
        controller.setEnableOrientation(true);
        videoPlayer.setVideoController(controller);
    }

    @Override
    public void onGetallcartoonoflistSuccess(CartoonMoreListItem cartoonMoreListItem) {
        // Replaces the list with the server's, then selects and plays the entry at the intent
        // position. A null list leaves the screen empty.
        listItems = cartoonMoreListItem.getCartoonlist();
        if (listItems!=null){
            listAdapter.updateData(listItems);
            listAdapter.setSelCartoonId(listItems.get(position).getCartoon_id());
            playVideo(listItems.get(position));
        }
    }

    @Override
    public void onGetallcartoonoflistFile(String message) {

    }

    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {
        return this.bindToLifecycle();
    }

    @Override
    protected String getCustomTitle() {
        return "视频学习";
    }
}
