package com.welvafen.greatclass.common.recyclerviewlib;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 通用 ViewHolder，缓存 item 里的控件
 */
public class BViewHolder extends ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 按 id 取控件，不需要强转
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getViewById(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        return (V) view;
    }

    public void setText(int viewId, CharSequence text) {
        TextView textView = getViewById(viewId);
        textView.setText(text);
    }

    public void setImageResource(int viewId, int resId) {
        ImageView imageView = getViewById(viewId);
        imageView.setImageResource(resId);
    }

    /**
     * true 显示，false 隐藏（GONE）
     */
    public void setVisible(int viewId, boolean visible) {
        View view = getViewById(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
