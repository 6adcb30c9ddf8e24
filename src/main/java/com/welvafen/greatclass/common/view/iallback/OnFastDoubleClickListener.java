/*
 * Runs the subclass callback only for clicks at least one second after the last accepted click,
 * and drops faster repeats.
 */
package com.welvafen.greatclass.common.view.iallback;

import android.view.View;

/**
 * 避免过快点击view
 */
public abstract class OnFastDoubleClickListener implements View.OnClickListener{
     private long lastClickTime;

    public void onClick(View v) {
        if (!isFastDoubleClick()) {
            onFastDoubleClick(v);
        }
    }
    private boolean isFastDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        // The first click always passes, because lastClickTime starts at 0. Rejected clicks leave
        // lastClickTime unchanged, so the one-second window counts from the last accepted click.
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    protected abstract void onFastDoubleClick(View v);

}
