/*
 * Lazily creates one UserApi service from HttpService on first request and returns that same
 * instance afterwards.
 */
package com.welvafen.greatclass.user.net;

import com.welvafen.base.net.HttpService;

/**
 * API 辅助类
 *
 */
final class ApiHelp {
    private static UserApi mUserApi;

    public static UserApi getUserApiService() {
        if (mUserApi == null) {
            mUserApi = HttpService.instance().getService(UserApi.class);
        }
        return mUserApi;
    }
}
