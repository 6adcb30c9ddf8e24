/*
 * A two-column grid list that shows GroupRecommend entries and passes item taps on to one optional
 * outside listener. The adapter is built once in init with a fixed click callback that reads the
 * listener field only when a tap happens, so register and unregister can be called at any time
 * after construction. update refills the view's own list in place and asks the adapter to redraw.
 */
package com.welvafen.greatclass.home.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvafen.greatclass.home.mvp.ui.adapter.GroupRecommendAdapter;
import com.welvafen.greatclass.home.net.response.GroupRecommend;

import java.util.ArrayList;
import java.util.List;

public class HomeGroupRecommendView extends RecyclerView {

    /**
     * Handed to the adapter once in init; update changes this same list instead of assigning a new
     * one.
     */
    private List<GroupRecommend> data = new ArrayList<>();
    private GroupRecommendAdapter mAdapter;
    private GroupRecommendAdapter.OnItemClickListener listener;

    public HomeGroupRecommendView(Context context) {
        this(context, null);
    }

    public HomeGroupRecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HomeGroupRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        setLayoutManager(new GridLayoutManager(context, 2));
        setAdapter(mAdapter = new GroupRecommendAdapter(data, new GroupRecommendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(GroupRecommend item) {
                // The listener is optional and unregisterItemClickListener sets it back to null,
                // so taps with no listener are dropped.
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        }));
    }

    public void registerItemClickListener(GroupRecommendAdapter.OnItemClickListener l) {
        listener = l;
    }

    public void unregisterItemClickListener() {
        listener = null;
    }

    /**
     * Replaces the whole contents and redraws every row; passing null makes addAll throw a
     * NullPointerException after the old items are already cleared.
     */
    public void update(List<GroupRecommend> list) {
        data.clear();
        data.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(GroupRecommend item);
    }
}
