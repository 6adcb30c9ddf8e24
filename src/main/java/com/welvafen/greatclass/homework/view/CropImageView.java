/*
 * Subclass of the Edmodo cropper view that only passes the XML constructor through, so layouts can
 * name it from this package.
 */
package com.welvafen.greatclass.homework.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 裁剪图片的视图：自由比例的裁剪框、参考线、按 90° 旋转，由 Edmodo cropper 完成
 */
public class CropImageView extends com.edmodo.cropper.CropImageView {

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
