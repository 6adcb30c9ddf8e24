/*
 * Shows a dialog with a message text and two buttons. Cancel closes it, and copy calls the
 * listener registered through setOnCLickCopyListener. The constructor inflates the layout and
 * wires both buttons, so setContent and setCopy work right after construction. The window is sized
 * to a fraction of the screen width.
 */
package com.welvafen.greatclass.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.welvafen.greatclass.common.utils.ScreenUtils;
import com.welvafen.greatclass.user.R;

public class Numberdialog extends Dialog {
    private TextView content;
    private TextView cancel;
    private TextView copy;
    private Context mContext;

    public Numberdialog(Context context) {
        super(context, R.style.numberdialog);
        // Stored before initView runs, because initView inflates the layout through this context.
        mContext = context;

        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_number_qqwx, null);
        setContentView(view);

        content = view.findViewById(R.id.dialog_content);
        cancel = view.findViewById(R.id.dialog_cancel);
        copy = view.findViewById(R.id.dialog_copy);

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copy never dismisses the dialog itself; with no listener set, the click does
                // nothing.
                if (listener != null)
                    listener.onClickCopy();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Window window = getWindow();
        if (window != null) {
            // Width is 60% of the screen, so a 1080-pixel-wide screen gives 648 pixels; height
            // wraps the content.
            window.setLayout((int) (ScreenUtils.getScreenWidth() * 0.6), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setContent(String c) {
        content.setText(c);
    }

    public void setCopy(String copy) {
        this.copy.setText(copy);
    }

    public Numberdialog.OnClickListener listener;

    public interface OnClickListener {
        void onClickCopy();
    }

    public void setOnCLickCopyListener(Numberdialog.OnClickListener l) {
        listener = l;
    }
}
