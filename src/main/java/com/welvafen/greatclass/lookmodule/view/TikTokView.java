/*
 * Overlay control component for the short-video player. The player's controller calls its
 * IControlComponent callbacks, and only the play state is acted on: the cover image is shown when
 * idle and hidden once playback starts. The other callbacks are empty, so locking, progress and
 * visibility changes leave the overlay untouched.
 */
package com.welvafen.greatclass.lookmodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dueeeke.videoplayer.player.VideoView;
import com.welvafen.greatclass.lookmodule.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;

/**
 * 短视频页面上的控制组件：封面、作者和点赞、评论、分享、练习按钮（布局见 item_tik_tok），开始播放后隐藏封面
 */
public class TikTokView extends FrameLayout implements IControlComponent {

    public TikTokView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
    }

    @Override
    public View getView() {
        // Returns itself, so the controller uses this whole FrameLayout as the component's view.
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // States such as preparing or paused leave the cover as it is. iv_thumb must be a child of
        // this view, or findViewById returns null.
        if (playState == VideoView.STATE_IDLE) {
            findViewById(R.id.iv_thumb).setVisibility(VISIBLE);
        } else if (playState == VideoView.STATE_PLAYING) {
            findViewById(R.id.iv_thumb).setVisibility(GONE);
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
