/*
 * Binds one order per row: the goods name, order number, cost converted to yuan, creation time,
 * and a status text chosen from the numeric status.
 */
package com.welvafen.greatclass.mine.mvp.ui.adapter;

import com.welvafen.greatclass.common.recyclerviewlib.BViewHolder;
import com.welvafen.greatclass.common.recyclerviewlib.BaseAdapter;
import com.welvafen.greatclass.mine.R;
import com.welvafen.greatclass.mine.net.response.Order;

import java.util.List;

public class OrderAdapter extends BaseAdapter<Order, BViewHolder> {

    public OrderAdapter(List<Order> mDatas, int layoutResId) {
        super(mDatas, layoutResId);
    }

    @Override
    protected void bindData(BViewHolder helper, Order item, int position) {
        helper.setText(R.id.layout_item_order_info, item.goods_name);
        helper.setText(R.id.layout_item_order_number, "订单编号:" + item.order_no);
        // Dividing by 100.0F gives a float, so 1250 is shown as "12.5" and 1200 as "12.0".
        helper.setText(R.id.layout_item_order_money, "消费金额:\uffe5 " + item.cost / 100.0F);//cost 单位是分
        helper.setText(R.id.layout_item_order_date, "订单日期:" + item.created_at);
        // Status 1 shows "已支付" and status 2 shows "已取消". Status 0 and any other value keep the
        // default "未支付".
        String status = "未支付";
        if(item.status != 0) {
            if(item.status == 1)
                status = "已支付";
            else if(item.status == 2)
                status = "已取消";
        }

        helper.setText(R.id.layout_item_order_state, status);
    }

}
