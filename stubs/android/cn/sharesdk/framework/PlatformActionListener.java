// Stands in for MobTech ShareSDK's PlatformActionListener: the results of a Platform's showUser.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> user);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
