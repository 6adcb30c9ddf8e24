/*
 * Shows short toasts, plus answer-feedback toasts prefixed with a wrong or right mark.
 */
package com.welvafen.base.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toast 工具类
 */
public class ToastUtils {
    // 答错/答对时文字前的标记
    private static final String MARK_WRONG = "× ";
    private static final String MARK_RIGHT = "√ ";

    public static void show(Context context, String msg) {
        // A null context or an empty message shows nothing.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // Using the application context keeps the toast from holding a reference to an activity.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * @param isWrong true 为错误提示，false 为正确提示
     */
    public static void showCustomToast(Context context, String msg, boolean isWrong) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        String text = (isWrong ? MARK_WRONG : MARK_RIGHT) + msg;
        // Wrong-answer toasts use the long duration and right-answer toasts the short one.
        Toast.makeText(context.getApplicationContext(), text,
                isWrong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
