/*
 * Dialog that lists grade labels in a two-column grid and reports the tapped grade to a listener.
 * The constructor copies the map values for keys 1..size into a list, and then initView builds the
 * grid from it. Each tap is passed on as the adapter position plus delay.
 */
package com.welvafen.greatclass.home.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvafen.greatclass.common.utils.ScreenUtils;
import com.welvafen.greatclass.home.R;
import com.welvafen.greatclass.home.view.adapter.GradeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 描述：选择年级dialog
 */
public class GradeDialog extends Dialog {

    private Context context;
    private OnItemClickListener listener;
    private List<String> grades;
    /**
     * Offset added to the 0-based adapter position; with a value of 1, the number sent matches the
     * map key when keys run from 1.
     */
    private int delay = 1;


    public GradeDialog(@NonNull Context context, Map<Integer, String> grades) {
        super(context, R.style.dialog_grade);
        this.context = context;
        resetData(grades);
        initView();
    }

    public int getDelay() {
        return delay;
    }

    /**
     * Expects keys 1 to size() with no gaps; a missing key puts null in the list.
     */
    private List<String> resetData(Map<Integer,String> m){
        grades = new ArrayList<>();
        for (int i = 1; i <= m.size(); i++) {
            grades.add(m.get(i));
        }

        return grades;
    }

    private void initView() {

        View view = LayoutInflater.from(context).inflate(R.layout.home_dialog_grade, null);
        setContentView(view);

        // Looked up on the dialog itself, which only works after the setContentView call above.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_dialog_grade);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        // 设置布局管理器
        recyclerView.setLayoutManager(gridLayoutManager);
        // 设置item 间距
        recyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dp2px(18.0F)));
        GradeAdapter adapter = new GradeAdapter(grades, R.layout.home_item_dialog_grade);
        adapter.setOnItemClickListener(new GradeAdapter.OnItemClickListener() {
            @Override
            public void clickItem(int position) {
                if (listener != null) {
                    // Tapping the third cell (position 2) sends 3, which is the key whose label
                    // sits at list index 2.
                    listener.clickItem(position + delay);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        Window window = getWindow();
        if (window != null) {
            // Sets the width to 80% of the screen, so 1080 px gives 864 px, and the height to wrap
            // the content.
            window.setLayout((int) (ScreenUtils.getScreenWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.DialogGradeAnim);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void clickItem(int position);
    }

    /**
     * 设置item 间距
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Used directly as the pixel offset; the dialog passes ScreenUtils.dp2px(18.0F).
         */
        private int space;
        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // 为每一个item添加相同的左右间距
            outRect.left = space;
            // Uses the same margin on both sides, so two cells side by side are 2 × space apart
            // and an outer cell is space from the edge; the top and bottom offsets stay 0.
            outRect.right = space;
        }
    }
}
