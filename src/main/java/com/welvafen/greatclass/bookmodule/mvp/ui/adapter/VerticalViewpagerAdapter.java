/*
 * Pages through a list of image URLs, creating one ImageView per page and loading its bitmap with
 * Glide, scaled to fit inside the page. Each view is added to the container when its page is
 * instantiated and removed when the page is destroyed. isViewFromObject matches them because the
 * page key is the view itself.
 */
package com.welvafen.greatclass.bookmodule.mvp.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welvafen.base.glide.GlideApp;
import com.welvafen.greatclass.bookmodule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 竖向viewpager
 */
public class VerticalViewpagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<String> mList;
    private List<Bitmap> bitmaps=new ArrayList<>();

    public VerticalViewpagerAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView mImageView = new ImageView(mContext);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Caches the decoded resource on disk rather than the source data, and shows the
        // placeholder while the image loads.
        GlideApp.with(mContext).asBitmap().load(mList.get(position))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .fitCenter()
                .placeholder(R.mipmap.defaultphoto).into(mImageView);
        container.addView(mImageView);
        return mImageView;
    }

    public Bitmap getCurrentBitmap(int position)
    {
        // Returns null when no bitmaps are stored; otherwise the position must lie within the
        // stored list.
        if(bitmaps==null||bitmaps.size()==0)
        {
            return null;
        }else {
            return bitmaps.get(position);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the ImageView returned by instantiateItem, so an identity comparison is
        // enough.
        return view == object;
    }
}
