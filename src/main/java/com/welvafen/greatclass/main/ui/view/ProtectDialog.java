/*
 * Modal dialog showing a fixed message in which two character ranges act as blue links without
 * underlines, plus one confirm button. Each link and the button call their own optional callback,
 * set through the three setters, and a tap does nothing if its callback is null. The dialog cannot
 * be cancelled by touching outside it, and pressing back while the stored AGREE_PROTECT flag is
 * false ends the process.
 */
package com.welvafen.greatclass.main.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvafen.base.utils.SPUtil;
import com.welvafen.greatclass.common.utils.ScreenUtils;
import com.welvafen.greatclass.main.R;

/**
 * 标注: 隐私相关对话框
 */
public class ProtectDialog extends Dialog {
    private Context mContext;
    /**
     * These callbacks are public fields, so they can also be assigned directly; each is read only
     * at tap time, so setting it after construction still works.
     */
    public OnClickListener listener;
    public OnServerClickListener serverListener;
    public OnProtectClickListener protectListener;

    public ProtectDialog(Context context) {
        super(context, R.style.dialog_version);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_protect, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);

        TextView mMessage = findViewById(R.id.textview_content);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The span offsets below are hard-coded character positions in this text, so any change to
        // the string must move them to match.
        ssb.append("\u6b22\u8fce\u60a8\u4f7f\u7528\u4f18\u8bfe\u5802\uff01\u6211\u4eec\u5c06\u901a\u8fc7\u300a\u670d\u52a1\u534f\u8bae\u300b\u548c\u300a\u4e2a\u4eba\u4fe1\u606f\u4fdd\u62a4\u653f\u7b56\u300b\u5e2e\u52a9\u60a8\u4e86\u89e3\u6211\u4eec\u6240\u91c7\u96c6\u7528\u9014\u5bf9\u5e94\u5173\u7cfb\u3002");
        //服务协议
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 跳转用户声明
                if (ProtectDialog.this.serverListener != null) {
                    ProtectDialog.this.serverListener.clickServer();
                }
            }

            // Overridden without calling super, so ClickableSpan's default link colour and
            // underline are not applied; the visible colour comes from the ForegroundColorSpan
            // added later.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); //不显示下划线
            }
        }, 14, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The first link covers [14, 20), six characters at indices 14 to 19; the second below
        // covers [21, 31), ten characters, leaving index 20 between them unlinked.
        mMessage.setText(ssb);

        //隐私条款
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 跳转隐私条款
                if (ProtectDialog.this.protectListener != null) {
                    ProtectDialog.this.protectListener.clickProtect();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); //不显示下划线
            }
        }, 21, 31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mMessage.setText(ssb);

        // The colour spans use exactly the same ranges as the clickable spans, so the blue text is
        // exactly the tappable text.
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")), 14, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")), 21, 31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //不添加对应的方法点击不能正常触发响应
        mMessage.setMovementMethod(LinkMovementMethod.getInstance());
        // TextView keeps its own copy of the spanned text, so spans added after an earlier setText
        // only appear once the text is set again here.
        mMessage.setText(ssb);


        findViewById(R.id.protect_yes).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button only reports the tap; this handler does not dismiss the dialog.
                if (ProtectDialog.this.listener != null) {
                    ProtectDialog.this.listener.click();
                }
            }
        });
        // 设置宽度
        Window window = getWindow();
        if (window != null) {
            // The width is 70% of the screen width, e.g. 756 px on a 1080 px wide screen; the
            // height wraps the content.
            window.setLayout((int) (ScreenUtils.getScreenWidth() * 0.7), LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    public interface OnClickListener {
        void click();
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }


    public interface OnServerClickListener {
        void clickServer();
    }

    /**
     * 跳转用户声明
     *
     * @param listener
     */
    public void setServerOnClickListener(OnServerClickListener listener) {
        this.serverListener = listener;
    }


    public interface OnProtectClickListener {
        void clickProtect();
    }


    /**
     * 跳转用户隐私声明
     *
     * @param listener
     */
    public void setProtectOnClickListener(OnProtectClickListener listener) {
        this.protectListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while AGREE_PROTECT is false or not stored (the default is false) ends the whole
        // process instead of closing the dialog; once the flag is true, back falls through to the
        // normal Dialog handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && !SPUtil.getBoolean("AGREE_PROTECT", false)) {
            System.exit(0);
        }
        return super.onKeyDown(keyCode, event);
    }
}
