/*
 * A ListView that grows to the full height of all its rows instead of scrolling within the height
 * its parent offers.
 */
package com.welvafen.greatclass.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class RecyclerListView extends ListView {
    public RecyclerListView(Context context) {
        super(context);
    }

    public RecyclerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //让ListView根据内容进行伸缩
        int hightSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);

        //重新计算ListView高度
        super.onMeasure(widthMeasureSpec, hightSpec);
    }
}
