/*
 * A ViewPager that shows one full-size, centre-cropped image page per URL in imgs, loaded with
 * GlideApp over a placeholder. init installs an anonymous PagerAdapter that reads the shared imgs
 * list. updateImgs replaces that list's contents and notifies the adapter. Because getItemPosition
 * answers POSITION_NONE, every existing page is then destroyed and rebuilt from the new list.
 */
package com.welvafen.greatclass.home.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welvafen.base.glide.GlideApp;
import com.welvafen.greatclass.home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图，左右滑动切换图片
 */
public class HomeBannerView extends ViewPager {

    /**
     * The adapter reads this same instance, so it is changed in place rather than reassigned.
     */
    private List<String> imgs = new ArrayList<>();
    private PagerAdapter mAdapter;

    public HomeBannerView(Context context) {
        this(context, null);
    }

    public HomeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        setAdapter(mAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return imgs.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideApp.with(container.getContext()).load(imgs.get(position)).placeholder(R.mipmap.defaultphoto).into(imageView);
                // The page is added to the container before it is returned, and the returned view
                // is also the key that isViewFromObject compares against.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The key object is the ImageView itself, so it can be cast and removed directly.
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // 数据更新后重新创建所有页面
                return POSITION_NONE;
            }
        });
    }

    public void updateImgs(List<String> list) {
        // A null list clears the banner, leaving zero pages.
        imgs.clear();
        if (list != null) {
            imgs.addAll(list);
        }
        // ViewPager requires this call whenever getCount changes; without it, ViewPager throws
        // when it next sees the new count.
        mAdapter.notifyDataSetChanged();
    }
}
