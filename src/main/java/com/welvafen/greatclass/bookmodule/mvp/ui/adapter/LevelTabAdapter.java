/*
 * Renders level labels as tab chips and highlights the chip at selPosition, mirroring
 * BookTabAdapter but binding plain strings. Taps report the row's position through
 * RvPositionOnItemClick without changing the highlight. The caller moves the highlight by calling
 * setSelPosition, which redraws all rows.
 */
package com.welvafen.greatclass.bookmodule.mvp.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.welvafen.greatclass.bookmodule.R;
import com.welvafen.greatclass.common.recyclerviewlib.BViewHolder;
import com.welvafen.greatclass.common.recyclerviewlib.BaseAdapter;

import java.util.List;

public class LevelTabAdapter extends BaseAdapter<String,BViewHolder>{
    /**
     * Defaults to 0, so the first label is highlighted until a selection is set. A value outside
     * the list highlights none.
     */
    private int selPosition;

    public LevelTabAdapter(List<String> data, int ViewLayout) {
        super(data, ViewLayout);
    }

    @Override
    protected void bindData(BViewHolder holder, String lvl, final int position) {
        TextView tv=(TextView)holder.getViewById(R.id.book_tab_content);
        tv.setText(lvl);

        if (selPosition == position) {
            tv.setBackgroundResource(R.drawable.bg_book_tab_item_sel);
            tv.setTextColor(Color.parseColor("#4a7df0"));

        } else {
            tv.setBackgroundResource(R.drawable.bg_book_tab_item_notsel);
            tv.setTextColor(Color.parseColor("#cfcfcf"));
        }
        // Reports the position this row was last bound with.
        holder.getViewById(R.id.book_tab_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(rvOnItemClick!=null){
                   rvOnItemClick.onItemClick(position);
               }
            }
        });

    }

    public int getSelPosition() {
        return selPosition;
    }

    public void setSelPosition(int selPosition) {
        this.selPosition = selPosition;
        // Rebinds every row so the previously selected chip loses its highlight.
        notifyDataSetChanged();
    }
    private RvPositionOnItemClick rvOnItemClick;

    public void setRvOnItemClick(RvPositionOnItemClick rvOnItemClick) {
        this.rvOnItemClick = rvOnItemClick;
    }

    public interface RvPositionOnItemClick {
        void onItemClick(int position);
    }

}
