/*
 * Binds each string to the custom text view in the item_literacy layout and forwards taps on that
 * view to an optional listener with the tapped position and string. The nested item decoration
 * spaces grid cells horizontally, using the adapter position modulo the column count to find the
 * first cell of each row.
 */
package com.welvafen.greatclass.home.view.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welvafen.greatclass.common.recyclerviewlib.BViewHolder;
import com.welvafen.greatclass.common.recyclerviewlib.BaseAdapter;
import com.welvafen.greatclass.home.R;
import com.welvafen.greatclass.home.view.KaitiTextView;

import java.util.List;

/**
 * description: 汉字的adapter
 */
public class CharactersAdapter extends BaseAdapter<String, BViewHolder> {

    /**
     * Optional; while it is null, taps on items do nothing.
     */
    private OnItemClickListener listener;

    public CharactersAdapter(List<String> data) {
        super(data, R.layout.item_literacy);
    }

    @Override
    protected void bindData(BViewHolder vh, final String item, final int position) {
        KaitiTextView kaititextview = vh.getViewById(R.id.kaititextview);
        kaititextview.setKaitiText(item);

        // The lambda keeps the position and string from bind time but reads the listener only when
        // tapped, so a listener set after binding still gets the call.
        kaititextview.setOnClickListener(view -> {
            if (listener != null) {
                listener.clickItem(position, item);
            }
        });

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void clickItem(int position, String word);
    }

    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        private int column;

        /**
         * Column must not be zero, because getItemOffsets takes the adapter position modulo it.
         */
        public SpaceItemDecoration(int column, int space) {
            this.space = space;
            this.column = column;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            //每行不是第一个的格子都设一个左边的间距
            if (parent.getChildAdapterPosition(view) % column == 0) {
                outRect.left = 0;
            } else {
                outRect.left = space;
            }
        }
    }

}
