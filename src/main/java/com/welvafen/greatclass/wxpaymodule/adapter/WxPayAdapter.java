/*
 * RecyclerView adapter that binds each Good to a card showing its name, its price after a yuan
 * sign and a per-month price. Taps on the card go to the listener set through
 * setItemOnClickListener, along with the row position and item.
 */
package com.welvafen.greatclass.wxpaymodule.adapter;

import android.view.View;

import com.welvafen.greatclass.common.recyclerviewlib.BViewHolder;
import com.welvafen.greatclass.common.recyclerviewlib.BaseAdapter;
import com.welvafen.greatclass.wxpaymodule.R;
import com.welvafen.greatclass.wxpaymodule.net.response.Good;

import java.util.List;

public class WxPayAdapter extends BaseAdapter<Good, BViewHolder> {


    public WxPayAdapter(List<Good> mDatas, int itemResourceId) {
        super(mDatas, itemResourceId);
    }

    @Override
    protected void bindData(BViewHolder holder, final Good item, final int position) {
        holder.setText(R.id.item_wxpay_title, item.goods_name);
        holder.setText(R.id.item_wxpay_price, "\uffe5 " + item.goods_price);
        // months covered by the package at this position
        int number = 1;
        // The divisor depends only on row position: 1 becomes 3, 2 becomes 6, 3 becomes 12, and 0
        // or any position past 3 stays at 1.
        if (position == 1) {
            number = 3;
        } else if (position == 2) {
            number = 6;
        } else if (position == 3) {
            number = 12;
        }
        // The per-month text is goods_price / number; for example, a price of 60 at position 2 is
        // divided by 6 and shows 10 per month.
        holder.setText(R.id.item_wxpay_info, "相当于" + item.goods_price / number + "元/月");
        holder.getViewById(R.id.item_wxpay_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets rows bind before any listener is set, and taps then do
                // nothing; the position and item passed are the ones captured at bind time.
                if (listener != null) {
                    listener.onItemClick(position, item);
                }
            }
        });
    }

    OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position, Good item);
    }

    public void setItemOnClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
