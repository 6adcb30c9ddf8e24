/*
 * Shows the dialog_wxpay layout with pay and cancel buttons, and the user cannot close it with the
 * back key or an outside touch. Its content is inflated in onCreate, which runs when the dialog is
 * first shown. Both buttons share one listener that maps the clicked view's id to onPayClick or
 * onCancelClick on the registered OnItemClickListener. Neither button dismisses the dialog here,
 * so closing it is left to that listener or the caller.
 */
package com.welvafen.greatclass.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvafen.greatclass.common.R;
import com.welvafen.greatclass.common.view.iallback.OnFastDoubleClickListener;

/**
 * @desc ：微信支付弹窗
 */
public class WxpayDialog extends Dialog {

    private Context mContext;


    public WxpayDialog(Context context) {
        super(context, R.style.dialog_unpay);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating with a null root drops the layout params of the layout's root view.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_wxpay, null);
        setContentView(mView);
        setCanceledOnTouchOutside(false);
        // 屏蔽返回键
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming KEYCODE_BACK, for both down and up events, keeps the back key from
                // cancelling the dialog; every other key goes on to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        TextView tvCancel = mView.findViewById(R.id.dialog_wxpay_cancel);
        tvCancel.setOnClickListener(fastDoubleClickListener);

        TextView tvPay = mView.findViewById(R.id.dialog_wxpay_pay);
        tvPay.setOnClickListener(fastDoubleClickListener);
    }


    /**
     * As a field initializer, this exists before onCreate attaches it to both buttons.
     */
    OnFastDoubleClickListener fastDoubleClickListener = new OnFastDoubleClickListener() {
        @Override
        protected void onFastDoubleClick(View v) {
            int id = v.getId();
            if (id == R.id.dialog_wxpay_pay) {
                // With no listener set, clicks do nothing and the dialog stays open.
                if (listener != null) {
                    listener.onPayClick();
                }
            } else if (id == R.id.dialog_wxpay_cancel) {
                if (listener != null) {
                    listener.onCancelClick();
                }
            }
        }
    };

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {

        void onPayClick();

        void onCancelClick();
    }
}
