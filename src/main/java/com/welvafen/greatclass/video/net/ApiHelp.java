/*
 * Creates the VideoApi service from the shared HttpService on first use and returns that same
 * instance on every later call.
 */
package com.welvafen.greatclass.video.net;

import com.welvafen.base.net.HttpService;

final class ApiHelp {


    private static VideoApi videoApi;

    public static VideoApi getUserApiService() {
        if(videoApi == null){
            videoApi = HttpService.instance().getService(VideoApi.class);
        }
        return videoApi;
    }


}
