/*
 * A horizontal RecyclerView of home feature buttons that forwards taps to one registered listener.
 * init sets a horizontal LinearLayoutManager and a HomeCardAdapter built over the shared data
 * list. update replaces that list's contents in place and refreshes the adapter.
 */
package com.welvafen.greatclass.home.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvafen.greatclass.home.mvp.ui.adapter.HomeCardAdapter;
import com.welvafen.greatclass.home.net.response.HomeButtons;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页功能按钮（闪卡学习、绘本阅读、音频畅听、视频观看），横向排列
 */
public class HomeCardView extends RecyclerView {

    /**
     * HomeCardAdapter is given this list by reference, so it must be changed in place, not
     * reassigned.
     */
    private List<HomeButtons> data = new ArrayList<>();
    private HomeCardAdapter mAdapter;
    private OnItemClickListener listener;

    public HomeCardView(Context context) {
        this(context, null);
    }

    public HomeCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The callback reads the listener field on each click, so a listener registered after
        // init, or replaced later, still receives taps; with none registered, taps are dropped.
        setAdapter(mAdapter = new HomeCardAdapter(data, new HomeCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HomeButtons item) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        }));
    }

    public void registerItemClickListener(OnItemClickListener l) {
        // Only one listener is kept; a new call replaces the old one, and null stops forwarding.
        listener = l;
    }

    public void update(List<HomeButtons> list) {
        // A null list empties the row.
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(HomeButtons item);
    }
}
