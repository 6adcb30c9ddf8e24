package com.welvafen.greatclass.situationmodule.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvafen.greatclass.situationmodule.net.response.WrongQuestion;

import java.util.List;

/**
 * 错题本某一天的错题列表
 */
public class WrongQuestionDetailAdapter extends BaseAdapter {
    private Context mContext;
    private List<WrongQuestion.WrongQuestionDetail> mData;

    public WrongQuestionDetailAdapter(Context context, List<WrongQuestion.WrongQuestionDetail> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(mData.get(position).detail);
        return convertView;
    }
}
