/*
 * Shows a book's comments in a bottom-sheet dialog and hands typed text to a listener set by the
 * caller. The constructor copies the non-null comments into a list it shares with the adapter,
 * wires the close and send buttons, and sizes the window. Sending only reports the text: the
 * caller must pass the resulting comment back through updateData, which inserts it, refreshes the
 * adapter and recounts. The count label and the empty view are set from the local list by
 * updateCount.
 */
package com.welvafen.greatclass.bookmodule.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvafen.greatclass.bookmodule.R;
import com.welvafen.greatclass.bookmodule.mvp.ui.adapter.CommentAdapter;
import com.welvafen.greatclass.bookmodule.net.response.Comment;
import com.welvafen.greatclass.bookmodule.net.response.CommentList;

import java.util.ArrayList;

/**
 * A book's comments, newest first as the server sends them, with an input to send one.
 * A bottom sheet: half the screen high in the vertical reader, two thirds in the landscape one.
 */
public class CommentDialog extends Dialog {

    /**
     * Changed only inside this dialog; its size drives the count label, so the count covers what
     * was passed in plus what was added since.
     */
    private final ArrayList<Comment> comments = new ArrayList<>();
    private final CommentAdapter adapter;
    private final TextView countView;
    private final EditText input;
    private final RecyclerView list;
    private final View emptyView;
    private SendListener listener;

    public CommentDialog(Context context, CommentList commentList, boolean isVertical) {
        super(context, R.style.gc_BaseDialog);
        // A null CommentList or comment array leaves the list empty, so the empty view shows; null
        // entries are skipped so the list holds no nulls.
        if (commentList != null && commentList.comment != null) {
            for (Comment c : commentList.comment) {
                if (c != null) {
                    comments.add(c);
                }
            }
        }
        View root = LayoutInflater.from(context).inflate(R.layout.book_dialog_comment, null);
        setContentView(root);
        setCanceledOnTouchOutside(true);

        countView = root.findViewById(R.id.book_comment_count);
        input = root.findViewById(R.id.book_comment_input);
        list = root.findViewById(R.id.book_comment_list);
        emptyView = root.findViewById(R.id.book_comment_empty);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // the adapter keeps this very list, so adding to it is enough before notifying
        adapter = new CommentAdapter(comments, R.layout.item_comment_content, context);
        list.setAdapter(adapter);
        // Runs after the views are found, because it writes to countView and emptyView.
        updateCount();

        root.findViewById(R.id.book_comment_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.findViewById(R.id.book_comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input is ignored and stays in the field; any other text clears
                // the field even when no listener is set, so that text is dropped.
                String text = input.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                if (listener != null) {
                    listener.send(text);
                }
                input.setText("");
            }
        });

        Window window = getWindow();
        if (window != null) {
            int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
            // For example, a 1920-pixel-high screen gives 960 in the vertical reader and 1280
            // (1920 * 2 / 3) in the landscape one.
            int height = isVertical ? screenHeight / 2 : screenHeight * 2 / 3;
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /** Puts a comment just sent at the top of the list. */
    public void updateData(Comment comment) {
        if (comment == null) {
            return;
        }
        // Index 0 keeps the newest-first order, the scroll brings that row into view, and
        // updateCount hides the empty view once there is one item.
        comments.add(0, comment);
        adapter.notifyDataSetChanged();
        list.scrollToPosition(0);
        updateCount();
    }

    private void updateCount() {
        countView.setText(comments.size() + "条评论");
        emptyView.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void setOnSendListener(SendListener listener) {
        this.listener = listener;
    }

    public interface SendListener {
        void send(String content);
    }
}
