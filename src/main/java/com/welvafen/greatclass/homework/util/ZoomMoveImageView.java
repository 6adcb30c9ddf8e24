/*
 * AppCompatImageView subclass that only passes the XML constructor through, so it can be named in
 * layouts. It adds no zoom or move handling of its own.
 */
package com.welvafen.greatclass.homework.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可缩放、移动的图片视图（CorrectActivity 中只声明了这一类型）
 */
public class ZoomMoveImageView extends AppCompatImageView {

    public ZoomMoveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
