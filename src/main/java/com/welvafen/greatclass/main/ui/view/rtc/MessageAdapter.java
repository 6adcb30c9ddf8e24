/*
 * RecyclerView adapter that shows a list of string maps as message rows, each row displaying the
 * map's "userid" and "text" values. Every position uses the same item layout and holder type,
 * whatever viewType is passed in.
 */
package com.welvafen.greatclass.main.ui.view.rtc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvafen.greatclass.main.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 描述: 消息列表adapter
 */
public class MessageAdapter extends RecyclerView.Adapter {

    /**
     * Assigned from the constructor argument, so later changes the caller makes to that list are
     * what the adapter shows, once the RecyclerView is told through the notify methods.
     */
    ArrayList<Map<String, String>> messageList;
    Context context;
    private final int TYPE_LOAD_MORE = 100;
    private final int TYPE_NORMAL = 101;

    private boolean isLoading;
    private int visibleThreshold = 5;

    public MessageAdapter(Context context, ArrayList<Map<String,String>> list) {
        this.context = context;
        this.messageList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        // The viewType is ignored; every row is inflated from item_message with attachToRoot
        // false, leaving the RecyclerView to attach it.
        view = LayoutInflater.from(context).inflate(R.layout.item_message,viewGroup,false);
        holder = new RecyclerViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof RecyclerViewHolder) {
            RecyclerViewHolder recyclerViewHolder = (RecyclerViewHolder) holder;
            // A map without the "text" or "userid" key yields null, which TextView shows as empty
            // text.
            recyclerViewHolder.message.setText(messageList.get(i).get("text"));
            recyclerViewHolder.userid.setText(messageList.get(i).get("userid"));
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows.
        return messageList==null?0:messageList.size();
    }

    /**
     * Caches a row's two text views so binding does not search the view tree each time.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView userid;
        TextView message;

        public RecyclerViewHolder(View view) {
            super(view);
            userid = (TextView) view.findViewById(R.id.userid);
            message = (TextView) view.findViewById(R.id.message);
        }
    }
}
