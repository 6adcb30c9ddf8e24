/*
 * A TextView that, from API 26 on, justifies its lines by widening the gaps between words; older
 * systems lay the text out as usual.
 */
package com.welvafen.greatclass.user.view;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 两端对齐的 TextView（8.0 以上系统支持，以下为普通 TextView）
 */
public class JustifyTextView extends AppCompatTextView {
    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setJustificationMode exists only from API 26, so this check keeps older systems from
        // calling it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }
}
