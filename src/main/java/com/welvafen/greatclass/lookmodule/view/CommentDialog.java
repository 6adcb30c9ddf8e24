package com.welvafen.greatclass.lookmodule.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvafen.greatclass.common.utils.ScreenUtils;
import com.welvafen.greatclass.lookmodule.R;
import com.welvafen.greatclass.lookmodule.mvp.ui.adapter.CommentAdapter;
import com.welvafen.greatclass.lookmodule.net.response.Comment;
import com.welvafen.greatclass.lookmodule.net.response.CommentList;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频详情评论列表
 */
public class CommentDialog extends Dialog {
    private Context mContext;
    private TextView dialog_comment_count;
    private CommentAdapter adapter;
    private CommentList data;
    private SendListener listener;
    private boolean isvertical;

    /**
     * commentList and its comment list must be non-null, because initView reads data.comment at
     * once. isvertical selects the window size below and is also handed to each input dialog.
     */
    public CommentDialog(Context context, CommentList commentList, boolean isvertical) {
        super(context, R.style.dialog_comment);
        mContext = context;
        this.data = commentList;
        this.isvertical = isvertical;
        initView();
    }

    /**
     * Dialog that lists the comments of a CommentList and lets the user write a new one. The
     * constructor stores the list and the orientation flag, then builds the whole view
     * immediately. Tapping the write button opens a CommentInputDialog, and its text is passed on
     * to the listener set here. updateData adds one new comment at the top of the list and
     * refreshes the count.
     */
    private void initView() {
        View mParentView = LayoutInflater.from(mContext).inflate(R.layout.look_dialog_comment, null);
        setContentView(mParentView);
        setCanceledOnTouchOutside(true);
        mParentView.findViewById(R.id.dialog_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mParentView.findViewById(R.id.dialog_to_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new input dialog is created on every tap, using the same orientation flag as
                // this dialog.
                CommentInputDialog inputDialog = new CommentInputDialog(mContext,isvertical);
                inputDialog.setOnSendListener(new CommentInputDialog.SendListener() {
                    @Override
                    public void send(String content) {
                        // The listener is read when text is sent, not when the button is pressed,
                        // so one set later with setOnSendListener is still used. With no listener,
                        // the typed text is dropped.
                        if (listener != null) {
                            listener.send(content);
                        }
                    }
                });
                inputDialog.show();
            }
        });
        dialog_comment_count = mParentView.findViewById(R.id.dialog_comment_count);
        // The count text is the number of comments followed by the suffix, so 5 comments show as
        // "5条评论".
        dialog_comment_count.setText(data.comment.size() + "条评论");
        RecyclerView recyclerview_commentlist = mParentView.findViewById(R.id.recyclerview_commentlist);
        recyclerview_commentlist.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new CommentAdapter(data.comment, R.layout.item_comment_content, mContext);
        recyclerview_commentlist.setAdapter(adapter);

        Window window = getWindow();
        if (window != null) {
            // Portrait uses the full screen width and half the screen height, so 1080x1920 gives
            // 1080x960. Landscape fills the width, and its height is two thirds of
            // getScreenWidth(), so 1920 gives 1280.
            if (isvertical) {
                window.setLayout(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(mContext)/2);
                window.setGravity(Gravity.BOTTOM);
            } else {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth()*2/3);
                window.setGravity(Gravity.BOTTOM);
            }
        }
    }

    /**
     * Builds a new list with the given comment first and the constructor's comments after it, then
     * refreshes the count and the adapter. data.comment itself is not changed, so each call starts
     * again from the list the dialog was built with; 3 stored comments show as 4 after any call.
     */
    public void updateData(Comment comment) {
        List<Comment> newData = new ArrayList<>();
        newData.add(comment);
        newData.addAll(data.comment);
        dialog_comment_count.setText(newData.size() + "条评论");
        adapter.clearAndUpdateData(newData);
    }

    public void setOnSendListener(SendListener listener) {
        this.listener = listener;
    }

    public interface SendListener {
        void send(String content);
    }
}
