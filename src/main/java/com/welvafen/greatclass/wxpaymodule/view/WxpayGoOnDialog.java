/*
 * Shows a confirmation dialog with a title, a cancel button that dismisses it and a pay button
 * that calls the registered listener. The title can be set before or after the dialog is created:
 * setTitle stores the text, and onCreate applies it once the view exists.
 */
package com.welvafen.greatclass.wxpaymodule.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvafen.greatclass.wxpaymodule.R;

public class WxpayGoOnDialog extends Dialog {
    private TextView titile;
    private String titleText;
    private Context mContext;
    public WxpayGoOnDialog.OnItemClickListener listener;

    public WxpayGoOnDialog(Context mContext) {
        super(mContext, R.style.dialog);
        this.mContext = mContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_wxpay_goon, null);
        setContentView(contentView);
        TextView cancel = contentView.findViewById(R.id.dialog_wxpay_cancel);
        titile = contentView.findViewById(R.id.dialog_wxpay_goon_title);
        titile.setText(titleText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        TextView pay = contentView.findViewById(R.id.dialog_wxpay_pay);
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping pay does not dismiss the dialog, and with a null listener the tap does
                // nothing.
                if (listener != null) listener.onPayClick();
            }
        });
    }

    public void setOnItemClickListener(WxpayGoOnDialog.OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onPayClick();
    }

    public void setTitle(String title) {
        titleText = title;
        // Before onCreate, titile is still null, so only titleText is stored here and onCreate
        // applies it later.
        if (titile != null) titile.setText(title);
    }

}
