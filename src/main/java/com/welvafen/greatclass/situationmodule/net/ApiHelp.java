/*
 * Builds the SituationApi client through HttpService on the first call, then returns that same
 * cached instance on every later call.
 */
package com.welvafen.greatclass.situationmodule.net;

import com.welvafen.base.net.HttpService;

public class ApiHelp {
    public static SituationApi situationApi;

    public static SituationApi getSituationApi() {
        if (situationApi == null) {
            situationApi = HttpService.instance().getService(SituationApi.class);
        }
        return situationApi;
    }
}
