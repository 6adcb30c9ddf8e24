/*
 * Binds each Comment in a recycler list to a row layout: name, creation time, text and an avatar
 * loaded with Glide using the launcher icon as placeholder, plus an end marker shown only on the
 * final row.
 */
package com.welvafen.greatclass.lookmodule.mvp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.welvafen.base.glide.GlideApp;
import com.welvafen.greatclass.common.recyclerviewlib.BViewHolder;
import com.welvafen.greatclass.common.recyclerviewlib.BaseAdapter;
import com.welvafen.greatclass.lookmodule.R;
import com.welvafen.greatclass.lookmodule.net.response.Comment;

import java.util.List;

public class CommentAdapter extends BaseAdapter<Comment, BViewHolder> {
    private Context mContext;


    private List data;

    public CommentAdapter(List data, int resId, Context context) {
        super(data, resId);
        // Kept so bindData can compare a position against the list size; it is the same list
        // reference handed to the superclass.
        this.data = data;
        mContext = context;
    }

    @Override
    protected void bindData(BViewHolder holder, Comment item, int position) {
       ImageView imageView = (ImageView) holder.getViewById(R.id.item_comment_content_head);
        holder.setText(R.id.item_comment_content_name, item.name);
        holder.setText(R.id.item_comment_content_time, item.created_at);
        holder.setText(R.id.item_comment_content_content, item.comment);
        GlideApp.with(mContext).load(item.photo_url).placeholder(R.mipmap.common_ic_launcher).into(imageView);
        // Visibility is set in both branches because rows are rebound. With five comments only
        // position 4 shows the end view, and a row that showed it and is later bound to position 2
        // hides it again.
        if(position ==(data.size()-1)){
            holder.getViewById(R.id.item_comment_content_end).setVisibility(View.VISIBLE);
        }else {
            holder.getViewById(R.id.item_comment_content_end).setVisibility(View.GONE);
        }
    }
}
