/*
 * Creates the FlashCardApi service from HttpService on first request, then hands out that same
 * instance.
 */
package com.welvafen.greatclass.card.net;

import com.welvafen.base.net.HttpService;

final class ApiHelp {

    private static FlashCardApi mFlashCardApi;


    public static FlashCardApi getFlashCardApiService() {
        if (mFlashCardApi == null)
            mFlashCardApi = HttpService.instance().getService(FlashCardApi.class);
        return mFlashCardApi;
    }


}
