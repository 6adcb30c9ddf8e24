/*
 * Declares the short-video HTTP endpoints as annotated interface methods, each returning an RxJava
 * Observable of an HttpResult that wraps one type from the response package. Calls made for a user
 * send the token as a request header, and ids and comment text go as query parameters, even on the
 * POST routes. LookModelImpl gets an implementation through ApiHelp and adds scheduling on top.
 * The getLookVideo, getLikeShortVideos and getShortVideoExercises paths end in '?', and the query
 * parameters are appended after it.
 */
package com.welvafen.greatclass.lookmodule.net;

import com.welvafen.base.entity.HttpResult;
import com.welvafen.greatclass.lookmodule.net.response.CommentList;
import com.welvafen.greatclass.lookmodule.net.response.ExerciseData;
import com.welvafen.greatclass.lookmodule.net.response.LikeShortVideo;
import com.welvafen.greatclass.lookmodule.net.response.LookVideo;
import com.welvafen.greatclass.lookmodule.net.response.SendComment;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Both sendComment and shareShortVideo change data through GET, so the comment text travels in the
 * URL and not in a body.
 */
public interface LookAPI {


    /**
     * 获取所有的数据
     *
     * @param shortVideoIds
     * @return
     */
    @POST("shortvideo/getshortvideos?")
    Observable<HttpResult<LookVideo>> getLookVideo(@Query("short_video_ids") String shortVideoIds);

    /***
     * 获取喜欢的数据
     *
     * @param token
     * @return
     */
    @POST("shortvideo/getlikeshortvideos?")
    Observable<HttpResult<LookVideo>> getLikeShortVideos(@Header("token") String token);


    /**
     * 给短视频增加点赞(取消点赞)
     *
     * @param token
     * @param shortVideoId
     * @return
     */
    @POST("shortvideo/likeshortvideo")
    Observable<HttpResult<LikeShortVideo>> likeShortVideo(@Header("token") String token, @Query("short_video_id") String shortVideoId);


    /**
     * 获取某短视频的所有评论
     *
     * @param shortVideoId
     * @return
     */
    @GET("shortvideo/getshortvideocomments")
    Observable<HttpResult<CommentList>> getShortVideoComments(@Query("short_video_id") String shortVideoId);

    /**
     * 发送评论
     *
     * @param token
     * @param shortVideoId
     * @param comment      评论内容
     * @return
     */
    @GET("shortvideo/commentshortvideo")
    Observable<HttpResult<SendComment>> sendComment(@Header("token") String token, @Query("short_video_id") String shortVideoId, @Query("comment") String comment);

    /**
     * 获取有关的习题
     *
     * @return
     */
    @GET("shortvideo/getshortvideoexercises?")
    Observable<HttpResult<ExerciseData>> getShortVideoExercises(@Query("exercise_id") String exerciseId);

    /***
     * 分享短视频
     */

    @GET("shortvideo/shareshortvideo")
    Observable<HttpResult<LikeShortVideo>> shareShortVideo(@Header("token") String token, @Query("short_video_id") String shortVideoId);

}
