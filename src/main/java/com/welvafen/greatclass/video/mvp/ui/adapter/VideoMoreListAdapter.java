/*
 * Binds each cartoon to a grid cell with a VIP badge, a corner-rounded thumbnail and the album
 * name. A tap passes the cell's adapter position to the RvPositionOnItemClick set through
 * setRvPositionOnItemClick. The receiver then looks the item up in its own list by that index, so
 * that list must match the adapter's data.
 */
package com.welvafen.greatclass.video.mvp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.welvafen.base.glide.CornerTransform;
import com.welvafen.greatclass.common.recyclerviewlib.BViewHolder;
import com.welvafen.greatclass.common.recyclerviewlib.BaseAdapter;
import com.welvafen.greatclass.common.utils.ScreenUtils;
import com.welvafen.greatclass.video.R;
import com.welvafen.greatclass.video.mvp.listener.RvPositionOnItemClick;
import com.welvafen.greatclass.video.net.response.CartoonListItem;

import java.util.List;

public class VideoMoreListAdapter extends BaseAdapter<CartoonListItem, BViewHolder> {
    private Context context;

    public VideoMoreListAdapter(Context context, List<CartoonListItem> mData, int layoutResId) {
        super(mData, layoutResId);
        this.context = context;
    }

    /**
     * Must be set before any cell is tapped; VideoSeeMoreActivity sets it in setVieListener.
     */
    private RvPositionOnItemClick<CartoonListItem> rvOnItemClick;

    public void setRvPositionOnItemClick(RvPositionOnItemClick<CartoonListItem> rvOnItemClick) {
        this.rvOnItemClick = rvOnItemClick;
    }


    @Override
    protected void bindData(BViewHolder holder, final CartoonListItem cartoonListItem, final int position) {
        if (cartoonListItem.getCartoon_vip() == 1) {
            holder.getViewById(R.id.video_player_vip).setVisibility(View.VISIBLE);
        } else if (cartoonListItem.getCartoon_vip() == 0) {
            holder.getViewById(R.id.video_player_vip).setVisibility(View.GONE);
        }

        // A new transform is built on every bind, with a 10dp radius converted to pixels (for
        // example, 30 px at density 3).
        CornerTransform transformation = new CornerTransform(context, ScreenUtils.dp2px(10));
        //只设置上面两个角
        transformation.setExceptCorner(false, false, true, true);
        ImageView contentImg = (ImageView) holder.getViewById(R.id.moren_img);
        // FIT_XY stretches the image to fill the cell exactly and does not keep its aspect ratio.
        contentImg.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context)
                .load(cartoonListItem.getCartoon_url_small())
                .placeholder(R.mipmap.defaultphoto)
                .error(R.mipmap.defaultphoto)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(RequestOptions.bitmapTransform(transformation))
                .into((ImageView) holder.getViewById(R.id.moren_img));

        holder.setText(R.id.more_tv, cartoonListItem.getCartoon_albumname());

        holder.getViewById(R.id.more_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position captured at bind time, not the item.
                rvOnItemClick.onItemClick(position);
            }
        });

    }


}
