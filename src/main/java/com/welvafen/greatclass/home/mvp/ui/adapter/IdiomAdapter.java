/*
 * Shows a list of strings as idiom chips, all with the same background, which is picked from the
 * mode passed to the constructor.
 */
package com.welvafen.greatclass.home.mvp.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.welvafen.greatclass.common.recyclerviewlib.BViewHolder;
import com.welvafen.greatclass.common.recyclerviewlib.BaseAdapter;
import com.welvafen.greatclass.home.R;

import java.util.List;

public class IdiomAdapter extends BaseAdapter<String, BViewHolder> {

    private Context context;
    private List<String> data;
    //0 jin 1fan
    private int jinfan;

    /**
     * 构造方法，可以直接在这里传入数据集合
     *
     * @param data 数据源
     */
    public IdiomAdapter(Context context, List<String> data, int j) {
        super(data, R.layout.item_idiom);
        this.context = context;
        this.data = data;
        this.jinfan = j;
    }

    @Override
    protected void bindData(BViewHolder holder, String s, int position) {

        TextView item_idiom_jinfan = holder.getViewById(R.id.item_idiom_jinfan);
        // Mode 0 selects the jin shape; any other value, not just 1, selects the fan shape.
        if (jinfan == 0)
            item_idiom_jinfan.setBackgroundResource(R.drawable.shape_idiom_jin);
        else
            item_idiom_jinfan.setBackgroundResource(R.drawable.shape_idiom_fan);
        // Background and text are both set on every bind, so a recycled chip never keeps stale
        // content.
        item_idiom_jinfan.setText(s);
    }
}
