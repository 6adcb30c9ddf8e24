/*
 * Dialog with one text field that hands the typed text to a listener and then closes. initView
 * wires the send button, focuses the field and pins the window to the bottom with the soft
 * keyboard requested as visible. The portrait and landscape branches differ only in how the full
 * width is given. CommentDialog creates it and passes its text onward.
 */
package com.welvafen.greatclass.lookmodule.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.welvafen.greatclass.common.utils.ScreenUtils;
import com.welvafen.greatclass.lookmodule.R;
import com.welvafen.greatclass.lookmodule.net.response.CommentList;

/**
 * 视频详情评论输入
 */
public class CommentInputDialog extends Dialog {
    private Context mContext;
    private CommentList data;
    private SendListener listener;
    private boolean isvertical;

    /**
     * The view is built in the constructor, so the orientation flag must be given here and cannot
     * be changed afterwards.
     */
    public CommentInputDialog(Context context, boolean isvertical) {
        super(context, R.style.dialog_comment);
        mContext = context;
        this.isvertical = isvertical;

        initView();
    }

    private void initView() {
        View mParentView = LayoutInflater.from(mContext).inflate(R.layout.look_dialog_input_comment, null);
        setContentView(mParentView);
        final EditText input = mParentView.findViewById(R.id.dialog_comment_input);
        mParentView.findViewById(R.id.dialog_comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends only when a listener is set and the field is not empty. Otherwise the tap
                // does nothing and the dialog stays open. Text made only of spaces still counts as
                // non-empty.
                if (listener != null && !TextUtils.isEmpty(input.getText().toString())) {
                    listener.send(input.getText().toString());
                    dismiss();
                }
            }
        });
        // The field takes focus in touch mode so it is ready for typing when the keyboard appears.
        input.setFocusable(true);
        input.setFocusableInTouchMode(true);
        input.requestFocus();

        Window window = getWindow();
        if (window != null) {
            // Both branches request the keyboard and anchor the dialog at the bottom; the height
            // always wraps the content.
            if (isvertical) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                window.setLayout(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
            } else {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
            }
        }
    }

    public void setOnSendListener(SendListener listener) {
        this.listener = listener;
    }

    /**
     * Package-private, so only classes in this package, such as CommentDialog, can implement it.
     */
    interface SendListener {
        void send(String content);
    }
}
