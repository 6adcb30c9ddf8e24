/*
 * Re-exports the book module's vertical ViewPager under this package, adding nothing beyond its
 * two constructors for use from code and from XML.
 */
package com.welvafen.greatclass.lookmodule.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 竖直滑动的 ViewPager，与绘本的竖版阅读共用
 */
public class VerticalViewPager extends com.welvafen.greatclass.bookmodule.view.VerticalViewPager {

    public VerticalViewPager(Context context) {
        super(context);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
