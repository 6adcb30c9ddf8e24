/*
 * Binds one contact per row. The row shows the name and number, puts the name's first character
 * into a circular header view, and reports the contact to an optional listener when the row's
 * "please" view is tapped.
 */
package com.welvafen.greatclass.mine.mvp.ui.adapter;

import android.view.View;

import com.welvafen.greatclass.common.recyclerviewlib.BViewHolder;
import com.welvafen.greatclass.common.recyclerviewlib.BaseAdapter;
import com.welvafen.greatclass.common.utils.bean.Contracts;
import com.welvafen.greatclass.mine.R;
import com.welvafen.greatclass.mine.view.CircleNameView;

import java.util.List;

public class ContractsAdapter extends BaseAdapter<Contracts, BViewHolder> {

    public ContractsAdapter(List<Contracts> list, int layoutResourceId) {
        super(list, layoutResourceId);
    }

    private PleaseListener listener;

    @Override
    protected void bindData(BViewHolder helper, final Contracts item, int position) {
        // The header view gets substring(0, 1) of the name, so an empty name throws
        // StringIndexOutOfBoundsException.
        helper.setText(R.id.item_address_name, item.getName());
        helper.setText(R.id.item_address_number, item.getNumber());
        ((CircleNameView) helper.getViewById(R.id.item_address_header)).setText(item.getName().substring(0, 1));
        // The listener is checked when the tap happens, so a tap made while no listener is set
        // does nothing.
        helper.getViewById(R.id.item_address_please).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null){
                    listener.onClickPlease(item.getName(),item.getNumber());
                }
            }
        });
    }

    public void setOnclickPleaseListener(PleaseListener listener){
        this.listener = listener;
    }

    public interface PleaseListener{
        void onClickPlease(String name,String number);
    }

}
