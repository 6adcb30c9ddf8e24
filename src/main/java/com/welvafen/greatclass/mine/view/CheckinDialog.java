/*
 * Builds the daily check-in card dialog. The constructor inflates the layout, binds every view and
 * sizes the window to 80% of the screen, and the setters then fill text, image, date, points and
 * level. Close, read and share taps all go through one shared click listener that dismisses the
 * dialog on close, and calls the close, read or share callback when one is set.
 */
package com.welvafen.greatclass.mine.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvafen.base.glide.GlideApp;
import com.welvafen.greatclass.common.utils.ScreenUtils;
import com.welvafen.greatclass.common.view.iallback.OnFastDoubleClickListener;
import com.welvafen.greatclass.mine.R;

public class CheckinDialog extends Dialog {

    private Context mContext;
    private TextView content;
    private TextView translate;
    private ImageView pictrue;
    private TextView month;
    private TextView day;
    private TextView point;
    private TextView level;

    /**
     * One instance serves all three buttons and routes by view id; read and share are optional and
     * skipped while null.
     */
    private final OnFastDoubleClickListener listener = new OnFastDoubleClickListener() {
        @Override
        protected void onFastDoubleClick(View v) {
            if (v.getId() == R.id.checkin_close){
                dismiss();
                if (closeListener != null)
                    closeListener.close();
            }
            if (v.getId() == R.id.checkin_read){
                if (readListener != null)
                    readListener.read();
            }
            if (v.getId() == R.id.checkin_share){
                if (shareListener != null)
                    shareListener.share();
            }
        }
    };
    private OnReadListener readListener;
    private OnShareListener shareListener;
    private OnCloseListener closeListener;

    public CheckinDialog(Context context) {
        // Views are bound here, so every setter may be called before show().
        super(context, R.style.check_dialog);
        initview(context);
    }

    private void initview(Context context) {
        mContext = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_checkin, null);
        // Must come before the findViewById calls, which search this content view.
        setContentView(contentView);
        //关闭
        TextView close = (TextView) findViewById(R.id.checkin_close);
        close.setOnClickListener(listener);
        //文字内容
        content = (TextView) findViewById(R.id.checkin_content);
        //翻译
        translate = (TextView) findViewById(R.id.checkin_translate);
        //图片
        pictrue = (ImageView) findViewById(R.id.checkin_pictrue);
        //月份
        month = (TextView) findViewById(R.id.checkin_month);
        //天
        day = (TextView) findViewById(R.id.checkin_day);
        //积分
        point = (TextView) findViewById(R.id.checkin_point);
        //等级
        level = (TextView) findViewById(R.id.checkin_level);
        //阅读
        TextView read = (TextView) findViewById(R.id.checkin_read);
        read.setOnClickListener(listener);
        //分享
        TextView share = (TextView) findViewById(R.id.checkin_share);
        share.setOnClickListener(listener);

        Window window = getWindow();
        if (window != null) {
            // Example: on a 1080 x 1920 screen the window becomes 864 x 1536; the int cast drops
            // any fraction.
            window.setLayout((int) (ScreenUtils.getScreenWidth() * 0.8), (int) (ScreenUtils.getScreenHeight(mContext) * 0.8));
        }
    }


    public void setContent(String con) {
        content.setText(con);
    }

    public void setTranslate(String trans) {
        translate.setText(trans);
    }

    public void setPictrue(String pic) {
        // Glide loads the image asynchronously into the view, using the context passed to the
        // constructor.
        GlideApp.with(mContext).load(pic).into(pictrue);
    }

    public void setDate(String date) {
        // date must be at least 10 characters with the month at index 5 to 6 and the day at 8 to
        // 9, or substring throws; for a value like xxxx-03-07 this gives "03", so month shows
        // "Mar.".
        String substring = date.substring(5, 7);
        // Any two characters outside 01 to 12 match no case, and month keeps whatever text it had.
        switch (substring) {
            case "01":
                month.setText("Jan.");
                break;
            case "02":
                month.setText("Feb.");
                break;
            case "03":
                month.setText("Mar.");
                break;
            case "04":
                month.setText("Apr.");
                break;
            case "05":
                month.setText("May.");
                break;
            case "06":
                month.setText("Jun.");
                break;
            case "07":
                month.setText("Jul.");
                break;
            case "08":
                month.setText("Aug.");
                break;
            case "09":
                month.setText("Sep.");
                break;
            case "10":
                month.setText("Oct.");
                break;
            case "11":
                month.setText("Nov.");
                break;
            case "12":
                month.setText("Dec.");
                break;
        }
        // The raw two characters are shown, so the day keeps its leading zero, e.g. "07".
        String du = date.substring(8, 10);
        day.setText(du);
    }

    public void setPoint(String poi) {
        point.setText(poi);
    }

    public void setLevel(String le) {
        level.setText(le);
    }

    public void setReadListener(OnReadListener readListener) {
        this.readListener = readListener;
    }

    public void setShareListener(OnShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void setCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public interface OnReadListener {
        void read();
    }

    public interface OnShareListener {
        void share();
    }

    public interface OnCloseListener {
        void close();
    }
}
