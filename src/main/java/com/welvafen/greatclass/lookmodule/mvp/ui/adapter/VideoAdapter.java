/*
 * Shows a caller-built list of views as pager pages, attaching and detaching them by position;
 * addmViews appends more views to the same list and refreshes the pager.
 */
package com.welvafen.greatclass.lookmodule.mvp.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class VideoAdapter extends PagerAdapter {

    private List<View> mViews;

    public VideoAdapter(List<View> views) {
        this.mViews = views;
    }

    /**
     * viewpage更新
     * @param views
     */
    public void addmViews(List<View> views){
        // Mutates the list passed to the constructor, so the caller's list grows as well.
        this.mViews.addAll(views);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by position rather than the passed object, which is the same view only while the
        // list order is unchanged.
        container.removeView(mViews.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
