/*
 * Lazily creates one WXPayApi from the shared HttpService and caches it in a static field for
 * reuse.
 */
package com.welvafen.greatclass.wxpaymodule.net;

import com.welvafen.base.net.HttpService;

public class ApiHelp {
    public static WXPayApi wxPayApi;

    public static WXPayApi getWxPayApi() {
        if (wxPayApi == null) {
            wxPayApi = HttpService.instance().getService(WXPayApi.class);
        }
        return wxPayApi;
    }
}
