/*
 * Update prompt dialog with a cancel button and an update button, each forwarding its tap to one
 * listener interface. The window is sized as a square whose side is 80% of the screen width.
 */
package com.welvafen.greatclass.main.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.welvafen.greatclass.common.utils.ScreenUtils;
import com.welvafen.greatclass.main.R;

/**
 * 标注: 版本更新对话框
 */
public class VersionDialog extends Dialog {
    private Context mContext;
    /**
     * Must be set through setOnclickListener before either button is tapped, since both click
     * handlers call it without a null check.
     */
    private OnClickListener listener;

    public VersionDialog(Context context) {
        super(context, R.style.dialog_version);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_version, null);
        setContentView(view);
        TextView mCancle = findViewById(R.id.dialog_version_cancle);
        TextView mUpdate = findViewById(R.id.dialog_version_update);

        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.cancle();
            }
        });

        mUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.update();
            }
        });
        Window window = getWindow();
        if (window != null) {
            // For example, a 1080 px wide screen gives an 864 by 864 window, because the same
            // value is used for the height.
            int w = (int) (ScreenUtils.getScreenWidth() * 0.8);
            window.setLayout(w, w);
        }
    }

    public void setOnclickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void cancle();

        void update();
    }
}
