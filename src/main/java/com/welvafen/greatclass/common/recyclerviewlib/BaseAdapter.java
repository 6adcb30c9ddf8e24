package com.welvafen.greatclass.common.recyclerviewlib;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 通用适配器
 * 单布局用 (data, layoutResId)；多布局用 (data) 再 addLayoutResId(viewType, layoutResId)
 * 持有调用方传入的 list 本身，调用方改了 list 后 notifyDataSetChanged 即可
 */
public abstract class BaseAdapter<T, VH extends BViewHolder> extends RecyclerView.Adapter<VH> {
    private List<T> mData;
    private int mLayoutResId;
    // 多布局：viewType -> 布局
    private final SparseIntArray mLayouts = new SparseIntArray();

    protected ItemOnClickListener listener;

    public BaseAdapter(List<T> data) {
        this(data, 0);
    }

    public BaseAdapter(List<T> data, int layoutResId) {
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutResId = layoutResId;
    }

    public void addLayoutResId(int viewType, int layoutResId) {
        mLayouts.put(viewType, layoutResId);
    }

    protected abstract void bindData(VH holder, T item, int position);

    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutResId = mLayouts.get(viewType, mLayoutResId);
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return (VH) new BViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindData(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * 换成新数据并刷新
     */
    public void updateData(List<T> data) {
        // 调用方常传入同一个 list，先复制再清空
        List<T> newData = data == null ? new ArrayList<T>() : new ArrayList<>(data);
        try {
            mData.clear();
            mData.addAll(newData);
        } catch (UnsupportedOperationException e) {
            // 不可修改的 list（如 Arrays.asList）
            mData = newData;
        }
        notifyDataSetChanged();
    }

    /**
     * 清空旧数据后换成新数据并刷新
     */
    public void clearAndUpdateData(List<T> data) {
        updateData(data);
    }

    /**
     * 直接使用传入的 list，由调用方刷新
     */
    public void setmData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
    }

    public void setItemOnClickListner(ItemOnClickListener listener) {
        this.listener = listener;
    }

    public interface ItemOnClickListener {
        void onClick(Object data, int position);
    }
}
