/*
 * Scales ViewPager pages vertically, from full height at the center down to 0.8 one page away.
 */
package com.welvafen.greatclass.card.mvp.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class FlashPageTransformer implements ViewPager.PageTransformer {

    //最小缩放比例
    private static final float MIN_SCALE_Y = 0.8f;

    @Override
    public void transformPage(View page, float position) {
        if (position >= 1 || position <= -1) {
            page.setScaleY(MIN_SCALE_Y);
        } else if (position < 0) {
            // For example, position -0.5 gives 0.5 × 0.2 + 0.8 = 0.9.
            page.setScaleY((position + 1) * (1 - MIN_SCALE_Y) + MIN_SCALE_Y);
        } else {
            page.setScaleY((1 - position) * (1 - MIN_SCALE_Y) + MIN_SCALE_Y);
        }
    }
}
