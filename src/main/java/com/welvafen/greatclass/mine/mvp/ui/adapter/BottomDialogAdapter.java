/*
 * Drives a two-row list for a bottom dialog. Row 0 is a choice row whose two text views show the
 * constructor strings, and any other row is a cancel row. Taps on those views are forwarded to the
 * listener registered through setOnItemClickListener.
 */
package com.welvafen.greatclass.mine.mvp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvafen.greatclass.mine.R;

public class BottomDialogAdapter extends BaseAdapter {
    Context context;
    private String item1;
    private String item2;


    public BottomDialogAdapter(Context context, String item1, String item2) {
        this.context = context;
        this.item1 = item1;
        this.item2 = item2;
    }


    @Override
    public int getCount() {
        // The count is fixed at 2, so getView sees position 0 for the choice row and position 1
        // for the cancel row.
        return 2;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view argument is never used.
        View contentView=null;


        TextView cancle;


        TextView genden_woman;
        TextView genden_man;





        // item1 goes to genden_man and item2 to genden_woman, and tapping each one calls the
        // matching man or woman callback.
        if(i==0){
             contentView=View.inflate(context,R.layout.dialog_bottom,null);
             genden_man=contentView.findViewById(R.id.genden_man);
             genden_man.setText(item1);
             genden_woman=contentView.findViewById(R.id.genden_woman);
             genden_woman.setText(item2);

           genden_woman.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                    mlistener.OnAdapteWomanItemClick();
               }
           });

           genden_man.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                    mlistener.OnAdapterManItemClick();
               }
           });

        }
        else {
            contentView=View.inflate(context,R.layout.dialog_bottomsheet2,null);
            cancle=contentView.findViewById(R.id.cancle);
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mlistener.OnAdapterCancelItemClick();
                }
            });

        }


        return  contentView;
    }

    /**
     * Each click handler reads this field when it is tapped, not when the row is built, so a
     * listener set after getView has run still receives the taps.
     */
    private BottomDialogAdapter.OnAdapterDeleteItemClickListener mlistener;

    public void setOnItemClickListener(BottomDialogAdapter.OnAdapterDeleteItemClickListener mlistener) {
        this.mlistener = mlistener;
    }

    public interface OnAdapterDeleteItemClickListener {
        void OnAdapterCancelItemClick();

        void  OnAdapteWomanItemClick();

        void  OnAdapterManItemClick();
    }
}
