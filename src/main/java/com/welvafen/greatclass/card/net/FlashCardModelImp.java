/*
 * Implements FlashCardModel by forwarding each call to the cached FlashCardApi service from
 * ApiHelp and composing the RxSchedulersHelper.io_main() transformer onto it, so every caller
 * receives Observables with the same scheduling applied.
 */
package com.welvafen.greatclass.card.net;

import com.welvafen.base.entity.HttpResult;
import com.welvafen.base.net.HBaseRequest;
import com.welvafen.base.rxjava.RxSchedulersHelper;
import com.welvafen.greatclass.card.net.response.FlashCardGroupItem;
import com.welvafen.greatclass.card.net.response.FlashCardGroupListItem;
import com.welvafen.greatclass.card.net.response.FlashCardItem;
import com.welvafen.greatclass.card.net.response.FlashCardRes;

import io.reactivex.Observable;

public class FlashCardModelImp extends HBaseRequest implements FlashCardModel {

    /**
     * Returns a new instance on each call; instances hold no state of their own and share the one
     * cached API service.
     */
    public static FlashCardModel getInstance() {
        return new FlashCardModelImp();
    }

    @Override
    public Observable<HttpResult<FlashCardRes<FlashCardItem>>> flashcardlist(String url) {
        // Retrofit sends the request only when the returned Observable is subscribed.
        return ApiHelp.getFlashCardApiService().flashcardlist(url)
                .compose(RxSchedulersHelper.io_main());
    }

    @Override
    public Observable<HttpResult<FlashCardRes<FlashCardGroupItem>>> flashcardgrouplist(String c_sort, String token) {
        // geturl is fixed to "1" here, which is why the model method has no url parameter.
        return ApiHelp.getFlashCardApiService().flashcardgrouplist(c_sort, "1", token)
                .compose(RxSchedulersHelper.io_main());
    }

    @Override
    public Observable<HttpResult<FlashCardRes<FlashCardGroupItem>>> flashcardgroupGrade(String token) {
        return ApiHelp.getFlashCardApiService().flashcardgroupGrade(token)
                .compose(RxSchedulersHelper.io_main());
    }

    @Override
    public Observable<HttpResult<FlashCardRes<FlashCardGroupListItem>>> groupofflashcard(String name, String token, String url) {
        return ApiHelp.getFlashCardApiService().groupofflashcard(name, token, url)
                .compose(RxSchedulersHelper.io_main());
    }
}
