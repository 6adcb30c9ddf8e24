/*
 * Offers the two share targets as a full-width bottom sheet sized to its content, and passes each
 * choice to a single listener. Choosing a target does not dismiss the dialog; only the cancel
 * button and a touch outside do, so the caller decides when to close it.
 */
package com.welvafen.greatclass.bookmodule.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.welvafen.greatclass.bookmodule.R;

/**
 * Share choices of the picture-book readers: item 1 = WeChat chat, item 2 = WeChat Moments.
 */
public class ShareDialog extends Dialog {

    private OnItemClickListener listener;

    public ShareDialog(Context context) {
        super(context, R.style.gc_BaseDialog);
        View root = LayoutInflater.from(context).inflate(R.layout.book_dialog_share, null);
        setContentView(root);
        setCanceledOnTouchOutside(true);
        root.findViewById(R.id.book_share_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before any listener is set is ignored.
                if (listener != null) {
                    listener.OnItem1Click();
                }
            }
        });
        root.findViewById(R.id.book_share_moments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnItem2Click();
                }
            }
        });
        root.findViewById(R.id.book_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Window window = getWindow();
        if (window != null) {
            // The width fills the screen, the height wraps the inflated content, and the gravity
            // pins the sheet to the bottom edge.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /** (sic: the name the readers call) */
    public void setOnDeleteItemClickListener(OnItemClickListener listener) {
        // Replaces any earlier listener; passing null turns both share buttons into no-ops.
        this.listener = listener;
    }

    public interface OnItemClickListener {
        /** WeChat chat */
        void OnItem1Click();

        /** WeChat Moments */
        void OnItem2Click();
    }
}
