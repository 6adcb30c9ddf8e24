/*
 * Retrofit interface for the picture-book endpoints; paths are relative to the base URL that
 * HttpService configures. Each call sends the user token in the token header, except
 * getCommentList. Each call emits the server's HttpResult wrapper parsed by Gson. Calls are cold:
 * nothing is sent until the returned Observable is subscribed.
 */
package com.welvafen.greatclass.bookmodule.net;

import com.welvafen.base.entity.HttpResult;
import com.welvafen.greatclass.bookmodule.net.response.AllBook;
import com.welvafen.greatclass.bookmodule.net.response.BookContent;
import com.welvafen.greatclass.bookmodule.net.response.BookLike;
import com.welvafen.greatclass.bookmodule.net.response.BookList;
import com.welvafen.greatclass.bookmodule.net.response.BookTab;
import com.welvafen.greatclass.bookmodule.net.response.CommentList;
import com.welvafen.greatclass.bookmodule.net.response.Level;
import com.welvafen.greatclass.bookmodule.net.response.SendComment;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * All parameters travel as URL query parameters, on POST requests too. getBookList(token, "kind",
 * 3, 1) requests picbook/books?type=kind&id=3&page=1, and likeBook(token, 7, 1) posts to
 * picbook/like?picbook_id=7&type=1 with no body.
 */
public interface BookApi {

    // 绘本分类列表
    @GET("picbook/kinds")
    Observable<HttpResult<BookTab>> getBookTab(@Header("token") String token);

    // 绘本级别数
    @GET("picbook/levels")
    Observable<HttpResult<Level>> getLevelTab(@Header("token") String token);

    // 某分类或某级别的绘本, type: "kind" 或 "lvl", id: 分类id 或 级别
    @GET("picbook/books")
    Observable<HttpResult<BookList>> getBookList(@Header("token") String token, @Query("type") String type,
                                                 @Query("id") int id, @Query("page") int page);

    // 热门绘本和全部绘本
    @GET("picbook/allbooks")
    Observable<HttpResult<AllBook>> getAllBookList(@Header("token") String token, @Query("page") int page);

    // 绘本的每一页(图片、朗读起止秒数)及点赞收藏状态
    @GET("picbook/content")
    Observable<HttpResult<BookContent>> getBookContent(@Header("token") String token, @Query("picbook_id") int bookId);

    // 点赞(type=0)或收藏(type=1), 再调一次取消
    @POST("picbook/like")
    Observable<HttpResult<BookLike>> likeBook(@Header("token") String token, @Query("picbook_id") int bookId, @Query("type") int type);

    // 某绘本的所有评论
    @GET("picbook/comments")
    Observable<HttpResult<CommentList>> getCommentList(@Query("picbook_id") int bookId);

    // 发送评论
    @POST("picbook/sendcomment")
    Observable<HttpResult<SendComment>> sendComment(@Header("token") String token, @Query("picbook_id") int bookId, @Query("comment") String comment);
}
