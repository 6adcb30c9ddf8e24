/*
 * Shows a dialog for practising how to write a character stroke by stroke. It hands the JSON
 * string to a HandWritingView, then fills two labels: one with the total stroke count and one with
 * the current stroke. The stroke listener updates the current-stroke label on each next stroke and
 * shows a toast when the stroke leaves its region. Only the cancel button closes the dialog;
 * touches outside it are ignored.
 */
package com.welvafen.greatclass.home.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvafen.greatclass.common.utils.ScreenUtils;
import com.welvafen.greatclass.home.R;
import com.welvafen.greatclass.home.mvp.ui.view.HandWritingView;

public class WriteWordDialog extends Dialog {
    
    private Context context;
    private String json;
    
    public WriteWordDialog(Context context, String json) {
        super(context, R.style.dialog_writeword);
        this.context = context;
        this.json = json;
        initView();
    }
    
    private void initView() {
    
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_home_chinese_writeword, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
    
        view.findViewById(R.id.dialog_writeword_cancel).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Dismiss is the only close path wired here, since
                // setCanceledOnTouchOutside(false) disables outside taps.
                WriteWordDialog.this.dismiss();
            }
        });
        
        final TextView num = (TextView) view.findViewById(R.id.dialog_writeword_bihua);
        final TextView current = (TextView) view.findViewById(R.id.dialog_writeword_bishun);
        final HandWritingView handWritingView = (HandWritingView) view.findViewById(R.id.dialog_writeword_handwriting);
        
        handWritingView.setStrokeChangeListener(new HandWritingView.StrokeChangeListener() {
            @Override public void strokeChanged(int id, String name) {
            }
        
            @Override public void nextStroke(int id, String name) {
                // The id is shown plus one, so id 0 appears as stroke 1.
                current.setText("第" + (id + 1) + "画：" + name);
            }
        
            @Override public void strokeOutRegion() {
                Toast.makeText(context, "请在当前笔画区域内", Toast.LENGTH_SHORT).show();
            }
        });
        handWritingView.setCanWrite(true);
        handWritingView.addStrokeFinishListener(new HandWritingView.StrokeFinishListener() {
            @Override
            public void finishWrite() {
            }

        });
    
        // If loading the JSON or reading stroke data throws, the labels keep their layout text and
        // the window is still sized below.
        try {
            handWritingView.setText(json);
            num.setText("共" + handWritingView.getStrokeStringCount() + "画，按正确的笔顺书写");
            current.setText("第1画：" + handWritingView.getFirstStroke());
        
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        Window window = getWindow();
        // Width is 90% of the screen and height wraps the content; this must follow
        // setContentView, which already ran in this method.
        window.setLayout((int) (ScreenUtils.getScreenWidth() * 0.9), LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }
}
