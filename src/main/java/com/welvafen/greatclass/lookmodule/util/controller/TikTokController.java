/*
 * Video player controller that passes each of its three constructors straight to
 * BaseVideoController and overrides two hooks: it returns 0 as its layout id and turns off the
 * network warning.
 */
package com.welvafen.greatclass.lookmodule.util.controller;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dueeeke.videoplayer.controller.BaseVideoController;

/**
 * 抖音控制器
 */

public class TikTokController extends BaseVideoController {
    /**
     * The constructors follow the standard View set, so the controller can be built in code or
     * inflated from XML with attributes and a default style.
     */
    public TikTokController(@NonNull Context context) {
        super(context);
    }

    public TikTokController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TikTokController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public boolean showNetWarning() {
        // 不显示移动网络提示
        return false;
    }
}
