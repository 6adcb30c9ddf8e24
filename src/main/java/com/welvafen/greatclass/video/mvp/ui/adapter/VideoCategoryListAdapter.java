/*
 * Binds each category group to a card showing the group's round small cover, its name, and
 * previews of its first two cartoons side by side. Tapping a preview opens
 * VideoDetailsListActivity at position 0 or 1, passing the group id and language. The "more" view
 * opens VideoSeeMoreActivity with the exact extras that activity reads. Groups with fewer than two
 * cartoons have their preview images, texts and click listeners cleared, so a recycled holder does
 * not keep the previous group's content.
 */
package com.welvafen.greatclass.video.mvp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.welvafen.greatclass.common.recyclerviewlib.BViewHolder;
import com.welvafen.greatclass.common.recyclerviewlib.BaseAdapter;
import com.welvafen.greatclass.common.utils.ScreenUtils;
import com.welvafen.greatclass.video.R;
import com.welvafen.greatclass.video.mvp.ui.activity.VideoDetailsListActivity;
import com.welvafen.greatclass.video.mvp.ui.activity.VideoSeeMoreActivity;
import com.welvafen.greatclass.video.net.response.CartoonListItem;
import com.welvafen.greatclass.video.net.response.CartoonsGroup;
import com.welvafen.greatclass.video.net.response.CartoonsGroupContent;

import java.util.List;

public class VideoCategoryListAdapter extends BaseAdapter<CartoonsGroup, BViewHolder> {
    /**
     * Used both for Glide requests and for starting activities from the click listeners.
     */
    private Context context;

    public VideoCategoryListAdapter(Context context,List<CartoonsGroup> mData, int layoutResId) {
        super(mData, layoutResId);
        this.context = context;
    }

    @Override
    protected void bindData(BViewHolder holder,final CartoonsGroup cartoonsGroup, int position) {
        CartoonsGroupContent cartoonsgroup = cartoonsGroup.getCartoonsgroup();
        // Each preview cell gets half of the screen width after 55dp of spacing is removed. For
        // example, on a 1080 px screen at density 3, dp2px(55) is 165, giving (1080 - 165) / 2 =
        // 457 px per cell.
        int viewWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(55))/2;
        ViewGroup.LayoutParams layoutParams1 = holder.getViewById(R.id.layout1).getLayoutParams();
        layoutParams1.width = viewWidth;
        holder.getViewById(R.id.layout1).setLayoutParams(layoutParams1);


        ViewGroup.LayoutParams layoutParams2 = holder.getViewById(R.id.layout2).getLayoutParams();
        layoutParams2.width = viewWidth;
        holder.getViewById(R.id.layout2).setLayoutParams(layoutParams2);


        // The memory cache is skipped while all variants are kept on disk, so rebinding reloads
        // the image from the disk cache rather than from memory.
        Glide.with(context)
                .load(cartoonsgroup.getCartoon_group_url_small())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into((ImageView) holder.getViewById(R.id.title_img));
        holder.setText(R.id.title_tv, cartoonsgroup.getCartoon_group_name());

        List<CartoonListItem> cartoonlist = cartoonsgroup.getCartoonlist();
        // At least two items are needed, because both previews and all three click targets use
        // indexes 0 and 1; a group with one item goes to the clearing branch.
        if (cartoonlist.size() > 1) {
            final CartoonListItem cartoonListItem1 = cartoonlist.get(0);
            final CartoonListItem cartoonListItem2 = cartoonlist.get(1);
            Glide.with(context)
                    .load(cartoonListItem1.getCartoon_url_large())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                    .into((ImageView) holder.getViewById(R.id.content_img1));
            holder.setText(R.id.content_tv1, cartoonListItem1.getCartoon_albumname());

            Glide.with(context)
                    .load(cartoonListItem2.getCartoon_url_large())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                    .into((ImageView) holder.getViewById(R.id.content_img2));
            holder.setText(R.id.content_tv2, cartoonListItem2.getCartoon_albumname());

            holder.getViewById(R.id.layout1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转
                    Intent intent = new Intent(context, VideoDetailsListActivity.class);
                    // The position matches the preview cell that was tapped. The details screen
                    // gets the group id, the language and the "come" marker, but no cartoon list.
                    intent.putExtra("position",0);
                    intent.putExtra("cartoon_group_language",cartoonsGroup.getCartoonsgroup().getCartoon_group_language());
                    intent.putExtra("group_id", cartoonsGroup.getCartoonsgroup().getGroup_id());
                    intent.putExtra("come","Fragment");
                    context.startActivity(intent);
                }
            });
            holder.getViewById(R.id.layout2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转
                    Intent intent = new Intent(context, VideoDetailsListActivity.class);
                    intent.putExtra("position",1);
                    intent.putExtra("cartoon_group_language",cartoonsGroup.getCartoonsgroup().getCartoon_group_language());
                    intent.putExtra("group_id", cartoonsGroup.getCartoonsgroup().getGroup_id());
                    intent.putExtra("come","Fragment");
                    context.startActivity(intent);
                }
            });
            holder.getViewById(R.id.more_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转列表详情
                    Intent intent = new Intent(context, VideoSeeMoreActivity.class);
                    // These keys and types must match what VideoSeeMoreActivity.initData reads, or
                    // it falls back to its defaults and null strings.
                    intent.putExtra("group_id", cartoonsGroup.getCartoonsgroup().getGroup_id());
                    intent.putExtra("cartoon_group_name",cartoonsGroup.getCartoonsgroup().getCartoon_group_name());
                    intent.putExtra("cartoon_content_info",cartoonsGroup.getCartoonsgroup().getCartoon_content_info());
                    intent.putExtra("cartoon_group_url_large",cartoonsGroup.getCartoonsgroup().getCartoon_group_url_large());
                    intent.putExtra("cartoon_group_language",cartoonsGroup.getCartoonsgroup().getCartoon_group_language());
                    context.startActivity(intent);
                }
            });
        } else {
            // Clearing cancels any pending load into the recycled ImageViews; removing the
            // listeners stops taps from opening the previous group.
            Glide.with(context).clear((ImageView) holder.getViewById(R.id.content_img1));
            Glide.with(context).clear((ImageView) holder.getViewById(R.id.content_img2));
            holder.setText(R.id.content_tv1, "");
            holder.setText(R.id.content_tv2, "");
            holder.getViewById(R.id.layout1).setOnClickListener(null);
            holder.getViewById(R.id.layout2).setOnClickListener(null);
            holder.getViewById(R.id.more_tv).setOnClickListener(null);
        }

    }

}
