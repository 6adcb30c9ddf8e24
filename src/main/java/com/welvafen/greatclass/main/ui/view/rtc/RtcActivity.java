/*
 * Activity that opens three other screens from view-click methods and intercepts the back key,
 * requiring two presses within two seconds before it finishes and ends the process.
 */
package com.welvafen.greatclass.main.ui.view.rtc;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.welvafen.greatclass.main.R;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述: 实时语音的activity
 */
public class RtcActivity extends BasesActivity {
    private boolean isLoginSuccess;
    /**
     * Static, so the pending-exit state is shared by every instance in the process and survives
     * recreation of the activity.
     */
    private static Boolean isExit = false;
    Set<String> peerIds = new HashSet();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rtv);
        ButterKnife.bind(this);

    }


    /**
     * Each of these three starts another activity on top of this one; the View argument is unused.
     */
    public void music(View view) {
        startActivity(new Intent(this,RtcMusicActivity.class));
    }

    public void video(View view) {
        startActivity(new Intent(this,RtcVideoActivity.class));
    }

    public void zixi(View view) {
        startActivity(new Intent(this,RtcZixiActivity.class));
    }

    public void wait(View view) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click(); //调用双击退出函数
        }
        // Always returns false without calling super, so Activity's default key handling,
        // including closing on back, does not run from here; back is handled only by exitBy2Click.
        return false;
    }

    public void showExitDialog() {
    }

    /**
     * The first press sets the flag, shows a short toast and schedules a Timer to clear the flag
     * after 2000 ms. A second press while the flag is still set finishes the activity and calls
     * System.exit(0). The timer cancels itself after running, so its thread does not linger.
     */
    private void exitBy2Click() {
        if (isExit == false) {
            isExit = true; // 准备退出
            Toast.makeText(this, "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f", Toast.LENGTH_SHORT).show();
            final Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    tExit.cancel();
                }
            }, 2000); // 2秒后取消退出状态
        } else {
            finish();
            System.exit(0);
        }
    }
}
