/*
 * Application subclass that publishes itself through a static accessor, turns on ARouter logging
 * and debug mode only for debuggable builds, initialises ARouter, then creates and registers the
 * WeChat API object that getWXApi returns.
 */
package com.welvafen.base;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Application：初始化路由、本地存储与微信接口
 */
public class AppContext extends Application {
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static AppContext instance;
    private IWXAPI wxApi;

    public static AppContext context() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before the debug check below, because BaseConfig reaches the application
        // through context().
        instance = this;
        if (BaseConfig.getInstance().isDebug()) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(this);
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        wxApi.registerApp(WX_APP_ID);
    }

    public IWXAPI getWXApi() {
        return wxApi;
    }
}
