/*
 * Presents one exercise as four lettered choices and reports a single pick. The constructor builds
 * and shuffles the choices, and getView inflates each row and attaches a click handler. The shared
 * isclick flag locks out every row after the first tap until setIsclick(false) is called. A tap
 * colors the row and shows a correct or error mark, then after 500 ms passes the outcome to the
 * listener registered through getOnClickItemResult, so that listener must be set before any tap.
 */
package com.welvafen.greatclass.lookmodule.mvp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvafen.greatclass.lookmodule.R;
import com.welvafen.greatclass.lookmodule.net.response.ExerciseData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionAdapter extends BaseAdapter {

    private List<String> options = new ArrayList<>();
    private String answer;
    private Context context;
    private OnItemClickListener listener;
    /**
     * Shared by all rows rather than held per row, so one tap anywhere disables the whole list.
     */
    private boolean isclick = false;

    public void setIsclick(boolean isclick) {
        this.isclick = isclick;
    }

    public OptionAdapter(Context context, ExerciseData data) {
        // Fills the list with three copies of the options string plus the answer string, giving
        // four entries, which matches the four letter labels in getView.
        options.add(data.exercise.options);
        options.add(data.exercise.options);
        options.add(data.exercise.options);
        options.add(data.exercise.answers);
        // 选项随机排序
        Collections.shuffle(options);
        // Kept separately so a click can test the tapped text against it after the shuffle has
        // moved the answer to an unknown position.
        answer = data.exercise.answers;
        this.context = context;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_option, null);
        RelativeLayout item_option = view.findViewById(R.id.exercise_item_option);
        ImageView opstion_error = view.findViewById(R.id.iv_opstion_error);
        ImageView opstion_correct = view.findViewById(R.id.iv_opstion_correct);
        item_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isclick) {
                    // Reads the entry at the position captured when this row was built, so the
                    // shuffled order decides which letter holds the answer.
                    if (options.get(position).equals(answer)) {
                        item_option.setBackgroundColor(Color.parseColor("#1e9508"));
                        opstion_correct.setVisibility(View.VISIBLE);
                        // The 500 ms delay leaves the colored row and mark on screen before the
                        // listener reacts; a Handler built with no Looper argument posts to the
                        // calling thread's looper, here the UI thread that runs onClick.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listener.onItemClick(true);//选择正确
                            }
                        }, 500);

                    } else {
                        item_option.setBackgroundColor(Color.parseColor("#950808"));
                        opstion_error.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listener.onItemClick(false);//选择错误
                            }
                        }, 500);
                    }
                    // Set right after the first tap in either branch, so later taps do nothing
                    // even before the delayed callback has run.
                    isclick = true;
                }

            }
        });
        TextView tv_opstion_start = view.findViewById(R.id.tv_opstion_start);
        TextView tv_opstion_content = view.findViewById(R.id.tv_opstion_content);
        // Positions 0 to 3 get the prefixes A. to D.; any higher position would get no prefix set,
        // though the constructor always yields exactly four entries.
        switch (position) {
            case 0:
                tv_opstion_start.setText("A.");
                break;
            case 1:
                tv_opstion_start.setText("B.");
                break;
            case 2:
                tv_opstion_start.setText("C.");
                break;
            case 3:
                tv_opstion_start.setText("D.");
                break;
            default:
                break;
        }
        tv_opstion_content.setText(options.get(position));
        return view;
    }

    /**
     * Stores the callback that the delayed runnables invoke with true for the answer and false for
     * any other entry.
     */
    public void getOnClickItemResult(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {

        void onItemClick(boolean isCorrect);

    }
}
