package com.welvafen.greatclass.home.mvp.ui.activity;

import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.home.R;

/**
 * 全屏播放课程视频，视频地址为 extra "url"
 */
public class FullScreenActivity extends BaseActivity {

    private VideoView videoPlayer;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_full_screen;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initViews() {
        videoPlayer = findViewById(R.id.video_player);
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        videoPlayer.setUrl(url.replace(" ", "%20"));
        StandardVideoController controller = new StandardVideoController(this);
        controller.addDefaultControlComponent("", false);
        controller.setEnableOrientation(true);
        videoPlayer.setVideoController(controller);
        // 横屏全屏播放，返回键先退出全屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        videoPlayer.startFullScreen();
        videoPlayer.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoPlayer != null) {
            videoPlayer.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            videoPlayer.setVideoController(null);
            videoPlayer.release();
            videoPlayer = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (videoPlayer == null || !videoPlayer.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected String getCustomTitle() {
        return null;
    }
}
