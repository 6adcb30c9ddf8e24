/*
 * Lazily builds the MainApi service from HttpService on the first request and caches it in a
 * static field for reuse.
 */
package com.welvafen.greatclass.main.ui.net;

import com.welvafen.base.net.HttpService;

public class ApiHelp {
    public static MainApi mainApi;

    public static MainApi getMainApi() {
        if (mainApi == null) {
            mainApi = HttpService.instance().getService(MainApi.class);
        }
        return mainApi;
    }

}
