/*
 * Creates the OutsideCourseApi from HttpService on the first call and caches it in a static field,
 * so later calls reuse that one instance.
 */
package com.welvafen.greatclass.coursemmodule.net;

import com.welvafen.base.net.HttpService;

final class ApiHelp {

    private static OutsideCourseApi outsideCourseApi;


    public static OutsideCourseApi getOutsideCourseApi() {
        if (null == outsideCourseApi) {
            outsideCourseApi = HttpService.instance()
                    .getService(OutsideCourseApi.class);
        }
        return outsideCourseApi;
    }
}
