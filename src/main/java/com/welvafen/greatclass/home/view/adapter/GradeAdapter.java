/*
 * Grade picker whose first selection comes from the current user's grade through UserService.
 * Tapping a grade highlights it and refreshes the list, then reports the position to the listener
 * after a delay. canClick is cleared on the first accepted tap and nothing in this class sets it
 * back, so only that first tap takes effect.
 */
package com.welvafen.greatclass.home.view.adapter;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.welvafen.greatclass.common.recyclerviewlib.BViewHolder;
import com.welvafen.greatclass.common.recyclerviewlib.BaseAdapter;
import com.welvafen.greatclass.common.utils.ArouterUtils;
import com.welvafen.greatclass.home.R;
import com.welvafen.greatclass.user.UserService;

import java.util.List;

/**
 * description: 年级的adapter
 */
public class GradeAdapter extends BaseAdapter<String, BViewHolder> {

    private OnItemClickListener listener;
    //拿当前选择的postion，默认为-1
    private int selectPostion = -1;

    //用户信息里面的年级是从1开始算的，将年级-1就能够得到对应的position
    private int delay = 1;
    private boolean canClick = true;

    public GradeAdapter(List<String> data, int layout) {
        super(data, layout);
        //获取用户服务
        //先要通过ArouterUtils.getService(UserService.class)拿到用户这个服务，然后通过getUserInfo()获取信息，再获取对应的年级
        selectPostion = ArouterUtils.getService(UserService.class).getUserInfo().grade() - delay;
    }

    @Override
    protected void bindData(BViewHolder vh, final String item, final int position) {
        TextView textView = vh.getViewById(R.id.tv_grade);
        // Both branches restyle the view because recycled holders would otherwise keep an earlier
        // row's look.
        if (position == selectPostion) {
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setBackgroundResource(R.drawable.home_shape_dialog_grade_selected_bg);
        } else {
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setBackgroundResource(R.drawable.home_shape_dialog_grade_unselected_bg);
        }
        vh.setText(R.id.tv_grade, item);
        textView.setOnClickListener(v -> {
            if (!canClick) {
                return;
            }
            // The position comes from bind time, and notifyDataSetChanged rebinds every row so the
            // old choice loses its highlight.
            selectPostion = position;
            notifyDataSetChanged();
            //手指抬起之后延迟500ms再回调，往外回调对应点击的position。点完之后就不可以点了。
            canClick = false;
            // The no-argument Handler uses the Looper of the thread running the click, so the
            // callback runs on that thread, and the listener is read only when it fires.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.clickItem(position);
                    }
                }
            }, 500);

        });

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void clickItem(int position);
    }

}
