// Stands in for MobTech ShareSDK (third-party sign-in): hands out the Platforms and keeps the activity they use.
package cn.sharesdk.framework;

import android.app.Activity;
import android.content.Context;

import com.welvafen.base.AppContext;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<>();
    private static WeakReference<Activity> activity = new WeakReference<>(null);

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }

    public static void setActivity(Activity activity) {
        ShareSDK.activity = new WeakReference<>(activity);
    }

    /** The activity given to setActivity, or else the application. */
    static Context context() {
        Activity current = activity.get();
        return current != null ? current : AppContext.context();
    }
}
