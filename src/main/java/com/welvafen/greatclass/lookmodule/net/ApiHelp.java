/*
 * Creates the LookAPI service through HttpService on first request, then returns that same
 * instance to every later caller.
 */
package com.welvafen.greatclass.lookmodule.net;

import com.welvafen.base.net.HttpService;

final class ApiHelp {

    private static LookAPI lookApi;

    public static LookAPI getLookApiService() {
        if (lookApi == null) {
            lookApi = HttpService.instance().getService(LookAPI.class);
        }
        return lookApi;
    }
}
