/*
 * Shows one image's per-question marking results in a RecyclerView. Each row gets a question
 * number counted from 1, plus a mark, a colour and a status text chosen from the item's judge
 * value. Rows are inflated from item_calculation, and the ViewHolder looks up its three TextViews
 * once, so binding only sets text and colour.
 */
package com.welvafen.greatclass.homework.mvp.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvafen.greatclass.homework.R;
import com.welvafen.greatclass.homework.net.response.Calculation;

import java.util.List;

/**
 * 口算批改的逐题结果
 */
public class CalculationAdapter extends RecyclerView.Adapter<CalculationAdapter.ViewHolder> {
    /**
     * Kept by reference as passed in. getItemCount and binding read it directly, so it must not be
     * null, and later changes to it show only after the adapter is notified.
     */
    private List<Calculation.CalculationResult> mData;

    public CalculationAdapter(List<Calculation.CalculationResult> data) {
        mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calculation, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Position 0 is shown as question 1, and position 4 as question 5.
        holder.index.setText("第" + (position + 1) + "题");
        // judge 1 gives a green check and 0 a red X. Any other value, such as -1 for an
        // unrecognised question, falls to the blue question mark.
        switch (mData.get(position).judge) {
            case 1:
                show(holder, "√", "#00ff00", "正确");
                break;
            case 0:
                show(holder, "X", "#ff0000", "错误");
                break;
            default:
                show(holder, "?", "#0000FF", "无法识别");
                break;
        }
    }

    /**
     * The colour string goes through Color.parseColor, so it must be a form that method accepts,
     * such as #00ff00, or binding throws IllegalArgumentException.
     */
    private void show(ViewHolder holder, String mark, String color, String state) {
        holder.mark.setText(mark);
        holder.mark.setTextColor(Color.parseColor(color));
        holder.state.setText(state);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView index, mark, state;

        ViewHolder(View itemView) {
            super(itemView);
            index = itemView.findViewById(R.id.item_calculation_index);
            mark = itemView.findViewById(R.id.item_calculation_mark);
            state = itemView.findViewById(R.id.item_calculation_state);
        }
    }
}
