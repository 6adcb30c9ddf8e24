/*
 * Process-wide registry of live activities, held through weak references, so that
 * finishAllActivity can close every page still open. Both methods are synchronized on the single
 * instance.
 */
package com.welvafen.base.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Activity 管理，用于退出程序时关闭所有页面
 */
public class AtyContainer {
    private static final AtyContainer instance = new AtyContainer();
    // 弱引用，页面销毁后不会泄漏
    private final List<WeakReference<Activity>> activityList = new ArrayList<>();

    private AtyContainer() {
    }

    public static AtyContainer getInstance() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // The scan also drops entries whose activity was collected or is finishing. It returns
        // early if the same activity, compared by identity, is already registered, so an activity
        // is never added twice.
        Iterator<WeakReference<Activity>> it = activityList.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            if (a == null || a.isFinishing()) {
                it.remove();
            } else if (a == activity) {
                return;
            }
        }
        activityList.add(new WeakReference<>(activity));
    }

    public synchronized void finishAllActivity() {
        for (WeakReference<Activity> ref : activityList) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is emptied even for activities skipped above.
        activityList.clear();
    }
}
