/*
 * Binds each cartoon to a list row with a VIP badge, a round thumbnail and the album name, and
 * highlights the row whose cartoon id equals selCartoonId. A row tap passes the item itself to the
 * listener set through setRvOnItemClick, which must be set before any row can be tapped.
 */
package com.welvafen.greatclass.video.mvp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.welvafen.greatclass.common.recyclerviewlib.BViewHolder;
import com.welvafen.greatclass.common.recyclerviewlib.BaseAdapter;
import com.welvafen.greatclass.video.R;
import com.welvafen.greatclass.video.mvp.listener.RvOnItemClick;
import com.welvafen.greatclass.video.net.response.CartoonListItem;

import java.util.List;

public class VideoDetailListAdapter extends BaseAdapter<CartoonListItem, BViewHolder> {
    private Context context;

    /**
     * Only stores the id; the caller must notify the adapter before the highlight moves to another
     * row.
     */
    public void setSelCartoonId(int selCartoonId) {
        this.selCartoonId = selCartoonId;
    }

    public int getSelCartoonId() {
        return selCartoonId;
    }

    /**
     * Defaults to 0, so an item whose cartoon id is 0 is highlighted until another id is set.
     */
    private int selCartoonId;

    public VideoDetailListAdapter(Context context, List<CartoonListItem> mData, int layoutResId) {
        super(mData, layoutResId);
        this.context = context;
    }


    private RvOnItemClick<CartoonListItem> rvOnItemClick;

    public void setRvOnItemClick(RvOnItemClick<CartoonListItem> rvOnItemClick) {
        this.rvOnItemClick = rvOnItemClick;
    }

    @Override
    protected void bindData(BViewHolder holder, final CartoonListItem cartoonListItem, int position) {
        // VIP values other than 0 and 1 leave the badge as the recycled row last had it.
        if (cartoonListItem.getCartoon_vip() == 1) {
            holder.getViewById(R.id.video_player_vip).setVisibility(View.VISIBLE);
        } else if (cartoonListItem.getCartoon_vip() == 0) {
            holder.getViewById(R.id.video_player_vip).setVisibility(View.GONE);
        }

        // The default photo is shown while loading and also when the load fails; the memory cache
        // is skipped in favour of the disk cache.
        Glide.with(context)
                .load(cartoonListItem.getCartoon_url_small())
                .placeholder(R.mipmap.defaultphoto)
                .error(R.mipmap.defaultphoto)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into((ImageView) holder.getViewById(R.id.detail_title_img));
        holder.setText(R.id.detail_title_tv, cartoonListItem.getCartoon_albumname());

        // Both branches set a background, so a recycled row never keeps a highlight from the item
        // it showed before.
        if (selCartoonId != cartoonListItem.getCartoon_id()) {
            holder.getViewById(R.id.detail_item_layout).setBackgroundResource(R.drawable.bg_detail_list_item_notsel);
        } else {
            holder.getViewById(R.id.detail_item_layout).setBackgroundResource(R.drawable.bg_detail_list_item_sel);
        }
        holder.getViewById(R.id.detail_item_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the bound item rather than its position, so the receiver does not need
                // its own copy of the list.
                rvOnItemClick.onItemClick(cartoonListItem);
            }
        });

    }

}
