/*
 * Plain holder of five public string settings, reached through UpdateInfo.config in the
 * system/config response.
 */
package com.welvafen.greatclass.main.ui.net.update;

public class ConfigInfo {
    public String ANDROID_VER;
    public String ANDROID_DOWNLOAD;
    public String UPDATE_INFO;
    public String PRIVACY_POLICY;
    public String USER_SERVICE;

}
