/*
 * A centred loading dialog with the dialog_Loading style, a window sized from ScreenUtils and an
 * optional hint text. setHint and isCanBack return the dialog so calls can be chained before show.
 */
package com.welvafen.greatclass.common.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.welvafen.greatclass.common.R;
import com.welvafen.greatclass.common.utils.ScreenUtils;

/**
 * <pre>
 *     desc   : 加载数据进度条
 * </pre>
 */
public class LoadingDialog extends Dialog {

    private TextView mTvHint;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_Loading);
        if (getWindow() != null) {
            // The window takes the width and height ScreenUtils returns instead of wrapping its
            // content.
            getWindow().setLayout(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(context));
            getWindow().setGravity(Gravity.CENTER);
        }

        // Outside touches never cancel it; the back key still does unless isCanBack(false) is
        // called.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.common_dialog_loading_layout);
        initView(context);
    }

    private void initView(Context context) {
        mTvHint = findViewById(R.id.dialog_loading_hint);
    }


    /**
     * 设置hint
     */
    public LoadingDialog setHint(String hint) {
        // Null or empty hints are ignored, keeping the layout's text.
        if (!TextUtils.isEmpty(hint)) {
            mTvHint.setText(hint);
        }
        return this;
    }

    /**
     * 是否能够返回
     */
    public LoadingDialog isCanBack(boolean isCancelable) {
        setCancelable(isCancelable);
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
