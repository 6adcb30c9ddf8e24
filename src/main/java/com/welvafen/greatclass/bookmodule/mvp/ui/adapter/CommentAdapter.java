/*
 * Binds each Comment's author name, time, text and avatar into a fixed row layout, and shows an
 * end marker under the final row only.
 */
package com.welvafen.greatclass.bookmodule.mvp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.welvafen.base.glide.GlideApp;
import com.welvafen.greatclass.bookmodule.R;
import com.welvafen.greatclass.bookmodule.net.response.Comment;
import com.welvafen.greatclass.common.recyclerviewlib.BViewHolder;
import com.welvafen.greatclass.common.recyclerviewlib.BaseAdapter;

import java.util.List;

public class CommentAdapter extends BaseAdapter<Comment,BViewHolder>{
    private Context mContext;
    /**
     * This is the same list handed to the base class, and it is read here only to find the last
     * position.
     */
    private List data;
    public CommentAdapter(List data, int ViewLayout,Context context) {
        super(data, ViewLayout);
        this.data = data;
        this.mContext= context;
    }

    @Override
    protected void bindData(BViewHolder holder, Comment comment, int position) {
        ImageView iv=(ImageView)holder.getViewById(R.id.item_comment_content_head);
        holder.setText(R.id.item_comment_content_name,comment.user_name);
        holder.setText(R.id.item_comment_content_time,comment.created_at);
        holder.setText(R.id.item_comment_content_content,comment.comment);
        // The placeholder is shown while the avatar loads.
        GlideApp.with(mContext).load(comment.thumb_photo_url).placeholder(R.mipmap.common_ic_launcher).into(iv);
        // With 5 comments, only position 4 shows the end view. The other branch hides it again on
        // a row reused from the former last position. An empty list binds nothing.
        if(position==data.size()-1){
            holder.getViewById(R.id.item_comment_content_end).setVisibility(View.VISIBLE);
        }else {
            holder.getViewById(R.id.item_comment_content_end).setVisibility(View.GONE);
        }

    }
}
