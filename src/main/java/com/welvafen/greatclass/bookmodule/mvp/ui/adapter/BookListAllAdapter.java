/*
 * Shows a mixed Book list in which each item's type field picks its row layout: type 0 is a
 * regular book row, and types 1 and 2 use other layouts. getItemViewType reads the type from the
 * list the constructor keeps, which is the same list handed to the base class. Regular rows get
 * the same name, cover, level, VIP marker and tap binding as BookListAdapter and reuse its
 * listener interface.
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

public class BookListAllAdapter extends BaseAdapter<Book, BViewHolder> {

    private ArrayList<Book> data;
    private Context context;
    public BookListAdapter.ItemOnClickListener listener;

    @Override
    public int getItemViewType(int position) {
        // Returns the raw type value, so every type present in the data needs a layout registered
        // in the constructor.
        return data.get(position).type;
    }

    public BookListAllAdapter(ArrayList<Book> data, Context context) {
        super(data);
        this.data = data;
        this.context = context;
        // Pairs each view type value with its layout resource.
        addLayoutResId(1, R.layout.fragment_book_hot_list);
        addLayoutResId(0, R.layout.fragment_booklist_item);
        addLayoutResId(2, R.layout.fragment_book_all_list);
    }

    @Override
    protected void bindData(BViewHolder holder, Book item, int position) {
        // Only plain book items (type 0) are bound here
        if (item.type == 0) {
            holder.setText(R.id.content_book_name, item.picbook_name);
            ImageView iv = (ImageView) holder.getViewById(R.id.content_book_img);
            Glide.with(context).load(item.picbook_thumb_img_url).placeholder(R.mipmap.defaultphoto).into(iv);
            ((TextView) holder.getViewById(R.id.tv_book_lvl)).setText("X " + item.picbook_lvl);

            TextView vip = (TextView) holder.getViewById(R.id.book_vip);
            // Visibility is set in both branches so a reused row does not keep the marker from an
            // earlier book.
            if (item.picbook_vip == 0) {
                vip.setVisibility(View.GONE);
            } else {
                vip.setVisibility(View.VISIBLE);
            }

            ((RelativeLayout) holder.getViewById(R.id.rl_item_click)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing until setItemOnClickListner supplies a listener.
                    if (listener != null) {
                        listener.onClick(item);
                    }
                }
            });
        }

    }
    public void setItemOnClickListner(BookListAdapter.ItemOnClickListener callBackRecomRelective) {
        this.listener = callBackRecomRelective;
    }

    public interface ItemOnClickListener {
        void onClick(Book item);
    }
}
