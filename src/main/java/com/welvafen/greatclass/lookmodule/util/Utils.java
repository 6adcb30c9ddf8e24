/*
 * Detaches a view from its ViewGroup parent so it can be added to another one. Null views and
 * views whose parent is not a ViewGroup are left as they are.
 */
package com.welvafen.greatclass.lookmodule.util;

import android.view.View;
import android.view.ViewGroup;

public class Utils {

    /**
     * 把 View 从它当前的父布局中移除，以便加入新的父布局
     */
    public static void removeViewFormParent(View v) {
        if (v != null && v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }
}
