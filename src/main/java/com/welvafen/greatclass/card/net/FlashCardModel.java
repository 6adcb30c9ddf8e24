/*
 * Defines the flash-card data calls for the rest of the app, mirroring FlashCardApi without
 * exposing Retrofit annotations.
 */
package com.welvafen.greatclass.card.net;

import com.welvafen.base.entity.HttpResult;
import com.welvafen.greatclass.card.net.response.FlashCardGroupItem;
import com.welvafen.greatclass.card.net.response.FlashCardGroupListItem;
import com.welvafen.greatclass.card.net.response.FlashCardItem;
import com.welvafen.greatclass.card.net.response.FlashCardRes;

import io.reactivex.Observable;

/**
 * 卡片接口
 */

public interface FlashCardModel {
    Observable<HttpResult<FlashCardRes<FlashCardItem>>> flashcardlist(String url);

    /**
     * Takes no url argument; the implementation supplies the geturl value itself.
     */
    Observable<HttpResult<FlashCardRes<FlashCardGroupItem>>> flashcardgrouplist(String c_sort, String token);

    Observable<HttpResult<FlashCardRes<FlashCardGroupItem>>> flashcardgroupGrade(String token);

    Observable<HttpResult<FlashCardRes<FlashCardGroupListItem>>> groupofflashcard(String name, String token, String url);
}
