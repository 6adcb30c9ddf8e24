/** Stand-in for the codbking PickTime date picker (com.codbking.widget), which no registry here serves: written for this app. A year-month-day dialog built on android.widget.DatePicker. */
package com.codbking.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A year-month-day dialog whose onCreate builds a title, a message line, a spinner-mode DatePicker
 * limited to yearLimit years either side of now, and cancel and OK buttons. Each date change is
 * copied into chosen at local midnight, shown in the message line through messageFormat and passed
 * to the change listener. OK hands chosen to the sure listener before dismissing. The setters take
 * effect only if called before the dialog is first shown, since onCreate reads them then.
 */
public class DatePickDialog extends Dialog {
    private static final int TEXT_DARK = 0xFF333333;
    private static final int TEXT_GREY = 0xFF666666;
    private static final int TEXT_ACCENT = 0xFF1976D2;

    private int yearLimit = 10;
    private String title;
    private DateType type = DateType.TYPE_YMD;
    private String messageFormat = "yyyy-MM-dd";
    private OnChangeLisener onChangeLisener;
    private OnSureLisener onSureLisener;
    private final Calendar chosen = Calendar.getInstance();
    private TextView messageView;

    public DatePickDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Years allowed either side of today. */
    public void setYearLimt(int yearLimit) {
        this.yearLimit = yearLimit;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Only {@link DateType#TYPE_YMD} exists in this stand-in. */
    public void setType(DateType type) {
        this.type = type;
    }

    /** SimpleDateFormat pattern of the message line showing the chosen date. */
    public void setMessageFormat(String messageFormat) {
        this.messageFormat = messageFormat;
    }

    public void setOnChangeLisener(OnChangeLisener onChangeLisener) {
        this.onChangeLisener = onChangeLisener;
    }

    public void setOnSureLisener(OnSureLisener onSureLisener) {
        this.onSureLisener = onSureLisener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(dp(16), dp(16), dp(16), dp(8));

        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(TEXT_DARK);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleView.setGravity(Gravity.CENTER);
            root.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        messageView = new TextView(context);
        messageView.setTextColor(TEXT_GREY);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, dp(6), 0, dp(6));
        root.addView(messageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // Widget.Holo.DatePicker is a spinner-mode style; the calendar view is switched off as well.
        DatePicker picker = new DatePicker(context, null, 0, android.R.style.Widget_Holo_DatePicker);
        picker.setCalendarViewShown(false);
        picker.setSpinnersShown(true);
        Calendar min = Calendar.getInstance();
        min.add(Calendar.YEAR, -yearLimit);
        Calendar max = Calendar.getInstance();
        max.add(Calendar.YEAR, yearLimit);
        picker.setMinDate(min.getTimeInMillis());
        picker.setMaxDate(max.getTimeInMillis());
        picker.init(chosen.get(Calendar.YEAR), chosen.get(Calendar.MONTH), chosen.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int month, int day) {
                        setChosen(year, month, day);
                        showMessage();
                        if (onChangeLisener != null) {
                            onChangeLisener.onChanged(chosen.getTime());
                        }
                    }
                });
        setChosen(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        showMessage();
        LinearLayout.LayoutParams pickerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pickerParams.gravity = Gravity.CENTER_HORIZONTAL;
        root.addView(picker, pickerParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        Button cancel = button(context, "取消", TEXT_DARK);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button sure = button(context, "确定", TEXT_ACCENT);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSureLisener != null) {
                    onSureLisener.onSure(chosen.getTime());
                }
                dismiss();
            }
        });
        buttons.addView(cancel);
        buttons.addView(sure);
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    private void setChosen(int year, int month, int day) {
        chosen.clear();
        chosen.set(year, month, day);
    }

    private void showMessage() {
        String text;
        try {
            text = new SimpleDateFormat(TextUtils.isEmpty(messageFormat) ? "yyyy-MM-dd" : messageFormat,
                    Locale.getDefault()).format(chosen.getTime());
        } catch (IllegalArgumentException e) {
            text = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(chosen.getTime());
        }
        messageView.setText(text);
    }

    private Button button(Context context, String text, int color) {
        Button button = new Button(context, null, android.R.attr.borderlessButtonStyle);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return button;
    }

    private int dp(int value) {
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }
}
