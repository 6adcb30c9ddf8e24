/*
 * Lays out the home function buttons as cards: each card gets a width chosen from the total item
 * count, an image loaded from the button URL, a label picked by button type, and a tap forwarded
 * to the listener.
 */
package com.welvafen.greatclass.home.mvp.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvafen.base.glide.GlideApp;
import com.welvafen.greatclass.common.recyclerviewlib.BViewHolder;
import com.welvafen.greatclass.common.recyclerviewlib.BaseAdapter;
import com.welvafen.greatclass.common.utils.ScreenUtils;
import com.welvafen.greatclass.home.R;
import com.welvafen.greatclass.home.net.response.HomeButtons;

import java.util.List;

public class HomeCardAdapter extends BaseAdapter<HomeButtons, BViewHolder> {

    private OnItemClickListener listener;

    /**
     * Both params objects are built once per adapter and shared by every card view.
     */
    private final LinearLayout.LayoutParams params1;
    private final LinearLayout.LayoutParams params2;

    public HomeCardAdapter(List<HomeButtons> data, OnItemClickListener listener) {
        super(data, R.layout.home_fragment_main_item_banner_card1);
        this.listener = listener;
        // Example: on a 1080 px wide screen where dp2px(20) returns 60, (1080 - 60) / 4 gives 255
        // px per card, so four cards fit across.
        params1 = new LinearLayout.LayoutParams((ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(20)) / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With the same screen and dp2px(30) returning 90, 540 - 90 gives 450 px, about two cards
        // across.
        params2 = new LinearLayout.LayoutParams((ScreenUtils.getScreenWidth() / 2) - ScreenUtils.dp2px(30), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void bindData(BViewHolder holder, final HomeButtons item, int position) {
        // Four or fewer buttons use the quarter-width params; five or more switch every card to
        // the wider ones.
        if (getItemCount() <= 4) {
            holder.itemView.setLayoutParams(params1);
        } else {
            holder.itemView.setLayoutParams(params2);
        }
        GlideApp.with(holder.itemView.getContext()).load(item.button_url).placeholder(R.mipmap.defaultphoto).into((ImageView) holder.getViewById(R.id.home_fragment_main_item_banner_card_img));
        TextView textView = holder.getViewById(R.id.home_fragment_main_item_banner_card_text);
        // Types 0 to 3 each set a fixed label; any other type leaves the text view as it was.
        switch (item.button_type) {
            case 0:
                textView.setText("闪卡学习");
                break;
            case 1:
                textView.setText("绘本阅读");
                break;
            case 2:
                textView.setText("音频畅听");
                break;
            case 3:
                textView.setText("视频观看");
                break;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(HomeButtons item);
    }

}
