/*
 * A horizontal bar of four tabs, inflated from a layout into this LinearLayout, that marks at most
 * one tab as selected and reports taps by index. A tap maps the tab view's id to an index from 0
 * to 3, updates the highlight through selectTab, and then passes the index to the registered
 * listener. selectTab can also be called directly to set the highlight without notifying anyone.
 */
package com.welvafen.greatclass.main.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.welvafen.greatclass.main.R;

/**
 * 标注: 底部导航栏
 */
public class BottomTabView extends LinearLayout implements View.OnClickListener {
    private Context context;
    /**
     * The four tab roots, in index order 0 to 3 as used by onClick and selectTab.
     */
    private View mViewHome, mViewVideo, mViewAudio, mViewFind;
    private BottomTabViewListener listener;

    public BottomTabView(Context context) {
        this(context, null);
    }

    public BottomTabView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BottomTabView(Context context, AttributeSet atrs, int defStyleAttr) {
        super(context, atrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    /**
     * Inflates the tab layout with this view as parent and attaches it, so the four ids are found
     * among this view's own children; all four use this view as their click listener.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.main_activity_main_tab, this);
        mViewHome = findViewById(R.id.main_activity_main_tab_home);
        mViewVideo = findViewById(R.id.main_activity_main_tab_video);
        mViewAudio = findViewById(R.id.main_activity_main_tab_audio);
        mViewFind = findViewById(R.id.main_activity_main_tab_find);

        mViewHome.setOnClickListener(this);
        mViewVideo.setOnClickListener(this);
        mViewAudio.setOnClickListener(this);
        mViewFind.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tapping the tab that is already selected does nothing, so the listener only hears about
        // changes.
        if (v.isSelected()) return;
        int num = 0;
        if (v.getId() == R.id.main_activity_main_tab_home) {
            num = 0;
        } else if (v.getId() == R.id.main_activity_main_tab_video) {
            num = 1;
        } else if (v.getId() == R.id.main_activity_main_tab_audio) {
            num = 2;
        } else if (v.getId() == R.id.main_activity_main_tab_find) {
            num = 3;
        }
        // With no listener set, a tap changes nothing, not even the highlight; taps only move the
        // highlight once setListener has been called.
        if (listener != null) {
            selectTab(num);
            listener.onClick(num);
        }
    }

    /**
     * Clears every tab and then selects the one for num, e.g. selectTab(2) leaves only the third
     * view selected; a value outside 0 to 3 leaves all four unselected.
     */
    public void selectTab(int num) {
        mViewHome.setSelected(false);
        mViewVideo.setSelected(false);
        mViewAudio.setSelected(false);
        mViewFind.setSelected(false);
        if (num == 0) {
            mViewHome.setSelected(true);
        } else if (num == 1) {
            mViewVideo.setSelected(true);
        } else if (num == 2) {
            mViewAudio.setSelected(true);
        } else if (num == 3) {
            mViewFind.setSelected(true);
        }
    }

    public void setListener(BottomTabViewListener listener) {
        this.listener = listener;
    }


    public interface BottomTabViewListener {
        void onClick(int num);
    }
}
