/*
 * Runs a vertically paged short-video feed. A pull-to-refresh, or reaching the last page, asks the
 * presenter for videos, and the results fill mList, which also backs the pager adapter. When a
 * page is selected, one reused VideoView is moved into that page's container and plays a URL
 * obtained from the preload manager. Like, comment, share and exercise actions all target
 * mList.get(mCurrentItem); their success callbacks write the returned counts back into the list
 * and onto the visible page. While the exercise panel is visible, every resume path checks it and
 * keeps the video paused.
 */
package com.welvafen.greatclass.lookmodule.mvp.ui.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.sharesdk.douyin.Douyin;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dueeeke.videoplayer.player.VideoView;
import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.base.utils.MathUtil;
import com.welvafen.base.utils.ToastUtils;
import com.welvafen.greatclass.common.GlobalCache;
import com.welvafen.greatclass.common.mvp.BaseLazyFragment;
import com.welvafen.greatclass.lookmodule.R;
import com.welvafen.greatclass.lookmodule.mvp.contract.LookContract;
import com.welvafen.greatclass.lookmodule.mvp.presenter.LookPresenter;
import com.welvafen.greatclass.lookmodule.mvp.ui.LookMainActivity;
import com.welvafen.greatclass.lookmodule.mvp.ui.adapter.OptionAdapter;
import com.welvafen.greatclass.lookmodule.mvp.ui.adapter.Tiktok2Adapter;
import com.welvafen.greatclass.lookmodule.net.response.CommentList;
import com.welvafen.greatclass.lookmodule.net.response.ExerciseData;
import com.welvafen.greatclass.lookmodule.net.response.LikeShortVideo;
import com.welvafen.greatclass.lookmodule.net.response.LookVideo;
import com.welvafen.greatclass.lookmodule.net.response.SendComment;
import com.welvafen.greatclass.lookmodule.net.response.ShortVideo;
import com.welvafen.greatclass.lookmodule.util.TikTokRenderViewFactory;
import com.welvafen.greatclass.lookmodule.util.Utils;
import com.welvafen.greatclass.lookmodule.util.cache.PreloadManager;
import com.welvafen.greatclass.lookmodule.util.cache.ProxyVideoCacheManager;
import com.welvafen.greatclass.lookmodule.util.controller.TikTokController;
import com.welvafen.greatclass.lookmodule.view.CommentDialog;
import com.welvafen.greatclass.lookmodule.view.LookShareDialog;
import com.welvafen.greatclass.lookmodule.view.VerticalViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendFragment extends BaseLazyFragment<LookPresenter> implements LookContract.LookView, LookContract.LikeVideoView, LookContract.GetCommentsView, LookContract.SendCommentView, LookContract.ExerciseView, LookContract.ShareView,
        OnRefreshListener, Tiktok2Adapter.VideoViewOnClickListener, View.OnClickListener, PlatformActionListener {

    /**
     * One player is shared by every page; startPlay detaches it from the old page and attaches it
     * to the new one.
     */
    private VideoView mVideoView;
    private TikTokController mController;
    private VerticalViewPager mViewPager;
    /**
     * Index into mList of the page that is playing; it is set only in startPlay, and every action
     * handler reads it.
     */
    private int mCurrentItem;
    /**
     * The same list instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<ShortVideo> mList = new ArrayList<>();
    private SmartRefreshLayout mRefreshView;
    private Tiktok2Adapter mTiktok2Adapter;
    private CommentDialog dialog;
    private LookShareDialog lookShareDialog;
    private RelativeLayout mExercise;
    private ListView mOptions;
    private PreloadManager mPreloadManager;
    /**
     * Request key for getLookVideo: "1" for a fresh load, with "|page" appended for each further
     * page, for example "1" then "1|2" then "1|2|3". The callbacks compare it with "1" to tell a
     * first load from paging.
     */
    private String ids = "1";
    /**
     * Created on the first correct exercise answer, reused after that, and released in onDestroy.
     */
    private MediaPlayer player;

    @Override
    protected void initViews(View view) {
        mRefreshView = view.findViewById(R.id.look_fragment_main_refresh);
        mExercise = view.findViewById(R.id.ll_look_exercise_bg);
        mExercise.setOnClickListener(this);
        mOptions = view.findViewById(R.id.lv_look_prictise);
        mRefreshView.setOnRefreshListener(this);
        initViewPager(view);
        initVideoView();
        //获取单例
        mPreloadManager = PreloadManager.getInstance(getContext());
    }

    private void initVideoView() {
        mVideoView = new VideoView(getContext());
        // Looping replays the video for as long as the user stays on the same page.
        mVideoView.setLooping(true);
        //监听播放状态
        mVideoView.addOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
            }

            @Override
            public void onPlayStateChanged(int playState) {
                // Playback can start while this feed is not on screen, so each time it starts, it
                // is paused again if any LookFragment is hidden, if this fragment is hidden, or if
                // the exercise panel is showing.
                if (playState == VideoView.STATE_PLAYING) {
                    for (Fragment fragment : getActivity().getSupportFragmentManager().getFragments()) {
                        if (fragment instanceof LookFragment) {
                            if (!fragment.getUserVisibleHint()) {
                                mVideoView.pause();
                            } else {
                                if (!RecommendFragment.this.getUserVisibleHint()) {
                                    mVideoView.pause();
                                } else {
                                    if (mExercise.getVisibility() == View.VISIBLE) {
                                        mVideoView.pause();
                                    }
                                }
                            }
                        }
                    }
                } else if (playState == VideoView.STATE_ERROR) {
                    // Errors only show a toast; the page stays where it is and no retry happens
                    // here.
                    Toast.makeText(getContext(), R.string.dkplayer_error_message, Toast.LENGTH_SHORT).show();
                }
            }
        });
        //竖屏适配
        mVideoView.setRenderViewFactory(TikTokRenderViewFactory.create());
        //播放器控制器
        mController = new TikTokController(getContext());
        mVideoView.setVideoController(mController);


    }

    private void initViewPager(View view) {
        mViewPager = view.findViewById(R.id.vp_recommend);
        // Keeps up to four pages on each side attached, so startPlay can still find nearby pages
        // among the pager's children.
        mViewPager.setOffscreenPageLimit(4);
        mTiktok2Adapter = new Tiktok2Adapter(mList);
        mTiktok2Adapter.setOnClickListner(this);
        mViewPager.setAdapter(mTiktok2Adapter);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Page that was current when the drag began; it is compared with later scroll
            // positions to find the direction.
            private int mCurItem;
            private boolean mIsReverseScroll;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (position == mCurItem) {
                    return;
                }
                // True when the user scrolls back toward earlier items; this is handed to the
                // preload manager.
                mIsReverseScroll = position < mCurItem;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Pull-to-refresh works only on the first page, so a downward drag on any other
                // page turns pages instead.
                if (position == 0) {
                    mRefreshView.setEnableRefresh(true);
                    mRefreshView.setOnRefreshListener(RecommendFragment.this);
                } else {
                    mRefreshView.setEnableRefresh(false);
                }
                if (position == mList.size() - 1) {
                    // Integer division gives the next page number: with 10 items, 10 / 10 + 1 = 2,
                    // so ids goes from "1" to "1|2"; with 15 items it is still 2.
                    int page = (mList.size() / 10) + 1;
                    ids = ids + "|" + page;
                    getPresenter().getLookVideo(ids);
                }
                // Skips a restart when the selected page is already playing.
                if (position == mCurrentItem) return;
                startPlay(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // Records the start page only when dragging begins, so settling scrolls do not
                    // change the direction baseline.
                    mCurItem = mViewPager.getCurrentItem();
                }
                // Preloading around mCurrentItem pauses for any non-idle state and resumes once
                // scrolling is idle.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    //恢复预加载
                    mPreloadManager.resumePreload(mCurrentItem, mIsReverseScroll);
                } else {
                    //暂停预加载
                    mPreloadManager.pausePreload(mCurrentItem, mIsReverseScroll);
                }
            }
        });
    }

    @Override
    protected String getCustomTitle() {
        return null;
    }

    @Override
    protected int getLayoutViewId() {
        return R.layout.layout_fragment_look_recommend;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new LookPresenter(this);
    }

    @Override
    protected void initData() {
        // autoRefresh calls onRefresh, which makes the first request with ids "1".
        mRefreshView.autoRefresh();
    }


    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //Fragment可见且练习界面隐藏时继续播放
        if (isVisibleToUser && mExercise != null && mExercise.getVisibility() == View.GONE) {
            if (mVideoView != null) {
                mVideoView.resume();
            }
        } else {
            if (mVideoView != null) {
                mVideoView.pause();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            //释放播放器
            mVideoView.release();
        }
        // The correct-answer sound is stopped before release in case it is still playing.
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
        }
        //清空所有的预加载
        mPreloadManager.removeAllPreloadTask();
        //清空所有的缓存地址
        ProxyVideoCacheManager.clearAllCache(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVideoView != null) {
            // If the exercise panel is open, coming back to the foreground keeps the video paused
            // rather than resuming it.
            if (mExercise.getVisibility() == View.GONE) {
                mVideoView.resume();
            } else {
                mVideoView.pause();
            }
        }

    }

    /**
     * 开始视频播放
     */
    private void startPlay(int position) {
        // Pager children are not stored in position order, so the holder whose mPosition matches
        // is searched for. If that page is not attached, nothing plays and mCurrentItem stays
        // unchanged.
        for (int i = 0; i < mViewPager.getChildCount(); i++) {
            View itemView = mViewPager.getChildAt(i);
            Tiktok2Adapter.ViewHolder viewHolder = (Tiktok2Adapter.ViewHolder) itemView.getTag();
            if (viewHolder.mPosition != position) continue;
            //移除前一个播放
            mVideoView.release();
            Utils.removeViewFormParent(mVideoView);
            ShortVideo bean = mList.get(position);
            //获取代理
            String proxyUrl = mPreloadManager.getPlayUrl(bean.short_video_url);
            mVideoView.setUrl(proxyUrl);
            mController.addControlComponent(viewHolder.mTikTokView, true);
            // Index 0 puts the video first in the container, drawing it beneath the controller's
            // overlay views.
            viewHolder.mPlayerContainer.addView(mVideoView, 0);
            //开始播放
            mVideoView.start();
            mCurrentItem = position;
            break;
        }
    }

    /**
     * 当前视频的页面（ViewPager 的子 View 并不按位置排列）
     */
    private View currentItemView() {
        // Returns null when the playing page is no longer attached to the pager.
        for (int i = 0; i < mViewPager.getChildCount(); i++) {
            View itemView = mViewPager.getChildAt(i);
            if (((Tiktok2Adapter.ViewHolder) itemView.getTag()).mPosition == mCurrentItem) {
                return itemView;
            }
        }
        return null;
    }

    /**
     * Public entry point for a parent to pass its own visibility. Playback resumes only when that
     * flag, this fragment's own hint and a hidden exercise panel all hold; otherwise it pauses.
     */
    public void pauseVideo(boolean isVisibleToUser) {
        if (mVideoView != null) {
            if (isVisibleToUser && getUserVisibleHint() && mExercise.getVisibility() == View.GONE) {
                mVideoView.resume();
            } else {
                mVideoView.pause();
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting the key makes onLookSuccess replace the list and restart playback.
        ids = "1";
        getPresenter().getLookVideo(ids);
    }

    @Override
    public void onLookSuccess(LookVideo lookVideo) {
        mRefreshView.finishRefresh();
        dismissErrorPage();
        // A first-page result replaces the list; a paging result is appended after the existing
        // items.
        if (ids == "1") {
            mList.removeAll(mList);
        }
        for (int i = 0; i < lookVideo.short_videos.size(); i++) {
            mList.add(lookVideo.short_videos.get(i));
        }
        mTiktok2Adapter.notifyDataSetChanged();
        if (ids.equals("1")) {
            // Posted so startPlay runs after the pager has laid out its children for the new data;
            // otherwise it would find no matching holder.
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    startPlay(mCurrentItem);
                }
            });
        }

    }

    @Override
    public void onLookfaile(String errormsg) {
        Toast.makeText(getContext(), errormsg, Toast.LENGTH_SHORT).show();
        // Only first-load failures show the error page and end the refresh animation; paging
        // failures just show a toast.
        if (ids.equals("1")) {
            showErrorPage();
            mRefreshView.finishRefresh();
        }
    }

    @Override
    public void errorRefresh() {
        super.errorRefresh();
        // Retries with the current key, so a failed page request is sent again unchanged.
        getPresenter().getLookVideo(ids);
    }

    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {
        return this.bindToLifecycle();
    }

    @Override
    public void onClickLike() {
        // The video id is sent as a string together with the cached token.
        getPresenter().likeShortVideo(GlobalCache.getToken(), mList.get(mCurrentItem).short_video_id + "");
    }

    @Override
    public void onClickShare() {
        lookShareDialog = new LookShareDialog(getContext());
        lookShareDialog.setOnShareListener(new LookShareDialog.ShareListener() {
            @Override
            public void shareWeixin() {
                share(Wechat.NAME);
            }

            @Override
            public void sharePengyouquan() {
                share(WechatMoments.NAME);
            }

            @Override
            public void shareDouyin() {
                share(Douyin.NAME);
            }
        });
        lookShareDialog.show();
    }

    private void share(String platform) {
        // Closes the chooser first, then builds a one-key share of the current video's URL for the
        // chosen platform.
        lookShareDialog.dismiss();
        OnekeyShare oks = new OnekeyShare();
        //指定分享的平台
        oks.setPlatform(platform);
        // 标题
        oks.setTitle("优课堂");

        // 分享文本
        oks.setText("分享试试看");

        oks.setImageData(BitmapFactory.decodeResource(getResources(), R.mipmap.common_ic_launcher));
        oks.setVideoUrl(mList.get(mCurrentItem).short_video_url);
        // Douyin also needs the host activity, plus a callback that forces a video share type when
        // the resolved platform name is "Douyin".
        if (platform.equals(Douyin.NAME)) {
            oks.setActivity(getActivity());
            oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                @Override
                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                    if (platform.getName().equals("Douyin")) {
                        paramsToShare.setShareType(Platform.SHARE_VIDEO);
                    }
                }
            });
        }

        oks.setDisappearShareToast(true);
        // The share result comes back to onComplete, onError or onCancel in this fragment.
        oks.setCallback(this);
        oks.show(getContext());
    }

    @Override
    public void onClickPrictise() {
        getPresenter().getShortVideoExercises(mList.get(mCurrentItem).exercises_id + "");
    }

    @Override
    public void onClickComment() {
        getPresenter().getShortVideoComments(mList.get(mCurrentItem).short_video_id + "");
    }

    @Override
    public void onClickUserIcon() {
        startActivity(new Intent(getContext(), LookMainActivity.class));
    }

    @Override
    public void onClickFollow() {
        ToastUtils.show(getContext(), "关注");
    }

    @Override
    public void onLikeShortVideoSuccess(ShortVideo shortVideo) {
        // Every entry with the returned id is updated, so the same video appearing more than once
        // in the list also gets the new count.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).short_video_id == shortVideo.short_video_id) {
                mList.get(i).like_num = shortVideo.like_num;
            }
        }
        // Sets the text on the visible page at once, then notifies the adapter so other bound
        // pages pick up the new count.
        View itemView = currentItemView();
        Tiktok2Adapter.ViewHolder viewHolder = (Tiktok2Adapter.ViewHolder) itemView.getTag();
        if (viewHolder.mPosition == mCurrentItem) {
            viewHolder.mLikenum.setText(MathUtil.formatCount(mList.get(mCurrentItem).like_num));
        }
        mTiktok2Adapter.notifyDataSetChanged();
    }

    @Override
    public void onLikeShortVideofaile(String errormsg) {
        Toast.makeText(getContext(), errormsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetCommentsSuccess(CommentList commentList) {
        // A new dialog is made for each fetch. It is kept in a field because onSendCommentSuccess
        // adds the new comment to it, and its send callback posts the text for the video playing
        // at send time.
        dialog = new CommentDialog(getContext(), commentList, true);
        dialog.setOnSendListener(new CommentDialog.SendListener() {
            @Override
            public void send(String comments) {
                getPresenter().sendComment(GlobalCache.getToken(), mList.get(mCurrentItem).short_video_id + "", comments);
            }
        });

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onGetCommentsVideofaile(String errormsg) {
        Toast.makeText(getContext(), errormsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSendCommentSuccess(SendComment sendComment) {
        dialog.updateData(sendComment.comment);
        // Only the current item's count is updated, taken from the video object in the response.
        mList.get(mCurrentItem).comment_num = sendComment.shortVideo.comment_num;
        View itemView = currentItemView();
        Tiktok2Adapter.ViewHolder viewHolder = (Tiktok2Adapter.ViewHolder) itemView.getTag();
        if (viewHolder.mPosition == mCurrentItem) {
            viewHolder.mCommentnum.setText(MathUtil.formatCount(mList.get(mCurrentItem).comment_num));
        }
        mTiktok2Adapter.notifyDataSetChanged();
    }

    @Override
    public void onSendCommentfaile(String errormsg) {
        Toast.makeText(getContext(), errormsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onExerciseSuccess(ExerciseData exerciseData) {

        // Hides the feed, pauses the video and shows the exercise panel. The panel's visibility
        // then keeps the other resume paths paused until it is hidden again.
        mRefreshView.setVisibility(View.INVISIBLE);
        mVideoView.pause();
        mExercise.setVisibility(View.VISIBLE);
        OptionAdapter adapter = new OptionAdapter(getContext(), exerciseData);
        adapter.getOnClickItemResult(new OptionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(boolean right) {
                View itemView = currentItemView();
                // On a correct answer the feed comes back and a sound plays, and the video resumes
                // only once the sound completes. The page's practice button is hidden and
                // has_exercises set to 0 so rebinding keeps it hidden.
                if (right) {
                    mRefreshView.setVisibility(View.VISIBLE);
                    mExercise.setVisibility(View.GONE);
                    ToastUtils.showCustomToast(getContext(), "知识点+1", false);
                    if (player == null) {
                        player = MediaPlayer.create(getContext(), R.raw.correct);
                    }
                    player.start();
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mVideoView.resume();
                        }
                    });
                    Tiktok2Adapter.ViewHolder viewHolder = (Tiktok2Adapter.ViewHolder) itemView.getTag();
                    if (viewHolder.mPosition == mCurrentItem) {
                        viewHolder.mPrictise.setVisibility(View.GONE);
                        mList.get(mCurrentItem).has_exercises = 0;
                    }
                    mTiktok2Adapter.notifyDataSetChanged();
                } else {
                    // On a wrong answer the panel stays open and the adapter is told
                    // setIsclick(false).
                    ToastUtils.showCustomToast(getContext(), "错误单词melon已自动加入背单词收藏，先来回顾一下", true);
                    adapter.setIsclick(false);
                }
            }
        });
        mOptions.setAdapter(adapter);

    }

    @Override
    public void onExercisefaile(String errormsg) {
        Toast.makeText(getContext(), errormsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        // Tapping the panel background closes the exercise without answering and resumes the video
        // straight away.
        if (v.getId() == R.id.ll_look_exercise_bg) {
            mExercise.setVisibility(View.GONE);
            mRefreshView.setVisibility(View.VISIBLE);
            mVideoView.resume();
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Only a completed share is reported to the presenter; errors and cancels are ignored.
        getPresenter().shareVideo(GlobalCache.getToken(), mList.get(mCurrentItem).short_video_id + "");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    @Override
    public void onShareSuccess(LikeShortVideo video) {
        // Same pattern as likes and comments: store the new count, set it on the visible page,
        // then notify the adapter.
        mList.get(mCurrentItem).share_num = video.shortVideos.share_num;
        View itemView = currentItemView();
        Tiktok2Adapter.ViewHolder viewHolder = (Tiktok2Adapter.ViewHolder) itemView.getTag();
        if (viewHolder.mPosition == mCurrentItem) {
            viewHolder.mSharenum.setText(MathUtil.formatCount(mList.get(mCurrentItem).share_num));
        }
        mTiktok2Adapter.notifyDataSetChanged();
    }

    @Override
    public void onSharefaile(String errormsg) {
        Toast.makeText(getContext(), errormsg, Toast.LENGTH_SHORT).show();
    }
}
