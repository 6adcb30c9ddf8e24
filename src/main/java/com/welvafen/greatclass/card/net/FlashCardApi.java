/*
 * Declares the flash-card HTTP endpoints for Retrofit, each returning an Observable of an
 * HttpResult wrapping a FlashCardRes of one item type.
 */
package com.welvafen.greatclass.card.net;

import com.welvafen.base.entity.HttpResult;
import com.welvafen.greatclass.card.net.response.FlashCardGroupItem;
import com.welvafen.greatclass.card.net.response.FlashCardGroupListItem;
import com.welvafen.greatclass.card.net.response.FlashCardItem;
import com.welvafen.greatclass.card.net.response.FlashCardRes;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface FlashCardApi {

    /**
     * 获取个人所有的卡片
     **/
    @GET("flashcard/flashcardlist?")
    Observable<HttpResult<FlashCardRes<FlashCardItem>>> flashcardlist(@Query("geturl")String url);


    /**
     * 获取个人所有分组卡片
     **/
    @POST("flashcard/flashcardgrouplist?")
    Observable<HttpResult<FlashCardRes<FlashCardGroupItem>>> flashcardgrouplist(@Query("card_sort")String c_sort,  @Query("geturl")String url,@Query("token")String token);

    /**
     * 获取个人当前学科卡片
     **/
    @POST("flashcard/flashcardlistforgrade")
    Observable<HttpResult<FlashCardRes<FlashCardGroupItem>>> flashcardgroupGrade(@Header("token") String token);

    /**
     * 获取当前分组个人卡片
     **/
    @POST("flashcard/groupofflashcard?")
    Observable<HttpResult<FlashCardRes<FlashCardGroupListItem>>> groupofflashcard(@Query("cardgroupname")String name, @Query("token")String token, @Query("geturl")String url);

}
