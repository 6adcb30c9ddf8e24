// Stands in for MobTech ShareSDK's Platform (WeChat, Douyin sign-in and sharing): showUser signs in at once as this machine's
// user of the platform, an id made on first use and kept in SharedPreferences.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

public class Platform {
    public static final int SHARE_VIDEO = 6;
    private static final int ACTION_USER_INFO = 8;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The platform's own app is taken to be installed. */
    public boolean isClientValid() {
        return true;
    }

    public boolean isAuthValid() {
        return db.userId != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.userId = null;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Chooses between the platform's app and a web page for sign-in; this stand-in uses neither. */
    public void SSOSetting(boolean disabled) {
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Signs in and completes on the main thread through the listener. */
    public void showUser(String account) {
        final PlatformActionListener listener = this.listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Context context = ShareSDK.context();
                if (context == null) {
                    if (listener != null) {
                        listener.onError(Platform.this, ACTION_USER_INFO, new IllegalStateException("ShareSDK: no activity"));
                    }
                    return;
                }
                db.userId = userId(context);
                if (listener != null) {
                    HashMap<String, Object> user = new HashMap<>();
                    user.put("id", db.userId);
                    listener.onComplete(Platform.this, ACTION_USER_INFO, user);
                }
            }
        });
    }

    private String userId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("sharesdk", Context.MODE_PRIVATE);
        String key = "user_id_" + name;
        String id = preferences.getString(key, null);
        if (id == null) {
            id = name.toLowerCase(Locale.ROOT) + "_" + UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(key, id).apply();
        }
        return id;
    }

    /** What OnekeyShare hands to a platform. */
    public static class ShareParams {
        public String title;
        public String text;
        public android.graphics.Bitmap imageData;
        public String videoUrl;
        public int shareType;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
