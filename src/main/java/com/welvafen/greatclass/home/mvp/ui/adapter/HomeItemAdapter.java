/*
 * Shows recommendation items as image cards with a visible title, sizing each card by how many
 * items the list holds and forwarding taps with the item and its position.
 */
package com.welvafen.greatclass.home.mvp.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvafen.base.glide.GlideApp;
import com.welvafen.greatclass.common.recyclerviewlib.BViewHolder;
import com.welvafen.greatclass.common.recyclerviewlib.BaseAdapter;
import com.welvafen.greatclass.common.utils.ScreenUtils;
import com.welvafen.greatclass.home.R;
import com.welvafen.greatclass.home.net.response.Recommend;

import java.util.List;

public class HomeItemAdapter extends BaseAdapter<Recommend.Item, BViewHolder> {

    private OnItemClickListener listener;

    private final LinearLayout.LayoutParams params1;
    private final LinearLayout.LayoutParams params2;

    public HomeItemAdapter(List<Recommend.Item> data, OnItemClickListener listener) {
        super(data, R.layout.home_fragment_main_item_banner_card);
        this.listener = listener;
        // Example: with a 1080 px screen and dp2px(20) returning 60, (1080 - 60) / 2 gives 510 px,
        // so up to two cards share the width.
        params1 = new LinearLayout.LayoutParams((ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(20)) / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2 = new LinearLayout.LayoutParams((ScreenUtils.getScreenWidth() / 2) - ScreenUtils.dp2px(30), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void bindData(BViewHolder holder, final Recommend.Item item, final int position) {
        // Two or fewer items get the half-width params; three or more all use params2, built with
        // the same formula as the function cards.
        if (getItemCount() <= 2) {
            holder.itemView.setLayoutParams(params1);
        } else {
            holder.itemView.setLayoutParams(params2);
        }
        holder.setVisible(R.id.home_fragment_main_item_banner_card_text, true);
        holder.setText(R.id.home_fragment_main_item_banner_card_text, item.cartoon_group_name);
        if (!TextUtils.isEmpty(item.cartoon_group_url_small)) {
            GlideApp.with(holder.itemView.getContext()).load(item.cartoon_group_url_small).placeholder(R.mipmap.defaultphoto).into((ImageView) holder.getViewById(R.id.home_fragment_main_item_banner_card_img));
        } else {
            // Without a small image URL, any pending Glide load on the view is cleared and the
            // default picture is set, so a recycled card does not show the previous item's image.
            ImageView img = (ImageView) holder.getViewById(R.id.home_fragment_main_item_banner_card_img);
            GlideApp.with(holder.itemView.getContext()).clear(img);
            img.setImageResource(R.mipmap.defaultphoto);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The position is the one captured at bind time, not re-read when the tap
                    // happens.
                    listener.onItemClick(item, position);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(Recommend.Item item, int position);
    }

}
