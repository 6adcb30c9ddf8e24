/*
 * Binds each Book to one fixed row layout passed to the constructor, filling in the name, cover
 * thumbnail, level label and a VIP marker. Taps on the row container go to a single optional
 * ItemOnClickListener. The listener field is read when a tap happens, not when the row is bound,
 * so a listener set after the list is shown still receives taps.
 */
package com.welvafen.greatclass.bookmodule.mvp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvafen.greatclass.bookmodule.R;
import com.welvafen.greatclass.bookmodule.net.response.Book;
import com.welvafen.greatclass.common.recyclerviewlib.BViewHolder;
import com.welvafen.greatclass.common.recyclerviewlib.BaseAdapter;

import java.util.ArrayList;

public class BookListAdapter extends BaseAdapter<Book, BViewHolder> {

    private Context context;
    public ItemOnClickListener listener;

    public BookListAdapter(Context context, ArrayList<Book> list, int ViewLayout) {
        super(list, ViewLayout);
        this.context = context;
    }

    @Override
    protected void bindData(BViewHolder holder, Book item, int position) {
        holder.setText(R.id.content_book_name, item.picbook_name);
        ImageView iv = (ImageView) holder.getViewById(R.id.content_book_img);
        // The placeholder image is shown while the thumbnail loads.
        Glide.with(context).load(item.picbook_thumb_img_url).placeholder(R.mipmap.defaultphoto).into(iv);
        ((TextView) holder.getViewById(R.id.tv_book_lvl)).setText("X " + item.picbook_lvl);

        TextView vip = (TextView) holder.getViewById(R.id.book_vip);
        // Both branches set visibility because rows are reused, and a row recycled from a VIP book
        // would otherwise keep its marker. Any non-zero value counts as VIP.
        if (item.picbook_vip == 0) {
            vip.setVisibility(View.GONE);
        } else {
            vip.setVisibility(View.VISIBLE);
        }

        ((RelativeLayout) holder.getViewById(R.id.rl_item_click)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is null until setItemOnClickListner is called, and taps are ignored
                // until then.
                if (listener != null) {
                    listener.onClick(item);
                }
            }
        });

    }

    public interface ItemOnClickListener {
        void onClick(Book item);
    }

    public void setItemOnClickListner(ItemOnClickListener callBackRecomRelective) {
        this.listener = callBackRecomRelective;
    }
}
