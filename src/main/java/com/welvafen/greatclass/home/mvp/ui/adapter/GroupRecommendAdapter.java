/*
 * Binds each group recommendation into a banner-recommend row: the name goes into the text view,
 * the image URL is loaded with a default placeholder, and a tap anywhere on the row is handed to
 * the listener given at construction.
 */
package com.welvafen.greatclass.home.mvp.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.welvafen.base.glide.GlideApp;
import com.welvafen.greatclass.common.recyclerviewlib.BViewHolder;
import com.welvafen.greatclass.common.recyclerviewlib.BaseAdapter;
import com.welvafen.greatclass.home.R;
import com.welvafen.greatclass.home.net.response.GroupRecommend;

import java.util.List;

public class GroupRecommendAdapter extends BaseAdapter<GroupRecommend, BViewHolder> {

    private OnItemClickListener listener;

    public GroupRecommendAdapter(List<GroupRecommend> data, OnItemClickListener listener) {
        super(data, R.layout.home_fragment_main_item_banner_recommend);
        this.listener = listener;
    }

    @Override
    protected void bindData(BViewHolder holder, final GroupRecommend item, int position) {
        holder.setText(R.id.home_fragment_main_item_banner_recommend_text, item.cartoon_recommend_name);
        // An empty or null URL skips the load, so the image view keeps whatever it already shows.
        if (!TextUtils.isEmpty(item.cartoon_recommend_image_url))
            GlideApp.with(holder.itemView.getContext()).load(item.cartoon_recommend_image_url).placeholder(R.mipmap.defaultphoto).into((ImageView) holder.getViewById(R.id.home_fragment_main_item_banner_recommend_img));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener may be null, and a tap then does nothing.
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    /**
     * Receives row taps, with the item that was bound to the row when its click listener was set.
     */
    public interface OnItemClickListener {
        void onItemClick(GroupRecommend item);
    }

}
