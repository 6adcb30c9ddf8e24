/*
 * Implements LookModel by passing each call to the shared LookAPI instance from ApiHelp and
 * composing the result with RxSchedulersHelper.io_main. Arguments and responses are not changed or
 * checked. Each Observable is returned without being subscribed, so callers decide when to
 * subscribe and must read the HttpResult and handle errors themselves.
 */
package com.welvafen.greatclass.lookmodule.net;

import com.welvafen.base.entity.HttpResult;
import com.welvafen.base.rxjava.RxSchedulersHelper;
import com.welvafen.greatclass.lookmodule.net.response.CommentList;
import com.welvafen.greatclass.lookmodule.net.response.ExerciseData;
import com.welvafen.greatclass.lookmodule.net.response.LikeShortVideo;
import com.welvafen.greatclass.lookmodule.net.response.LookVideo;
import com.welvafen.greatclass.lookmodule.net.response.SendComment;

import io.reactivex.Observable;

/**
 * <pre>
 *     请求实现类
 * </pre>
 */
public class LookModelImpl implements LookModel {
    /**
     * The explicit type argument on io_main fixes the transformer to HttpResult<LookVideo>; each
     * method repeats this with its own response type.
     */
    @Override
    public Observable<HttpResult<LookVideo>> getLookVideo(String shortVideoIds) {
        return ApiHelp.getLookApiService().getLookVideo(shortVideoIds)
                .compose(RxSchedulersHelper.<HttpResult<LookVideo>>io_main());
    }

    /**
     * token and shortVideoId are passed straight through, and no null or empty check is made here.
     */
    @Override
    public Observable<HttpResult<LikeShortVideo>> likeShortVideo(String token, String shortVideoId) {
        return ApiHelp.getLookApiService().likeShortVideo(token, shortVideoId)
                .compose(RxSchedulersHelper.<HttpResult<LikeShortVideo>>io_main());
    }

    @Override
    public Observable<HttpResult<CommentList>> getShortVideoComments(String shortVideoId) {
        return ApiHelp.getLookApiService().getShortVideoComments(shortVideoId)
                .compose(RxSchedulersHelper.<HttpResult<CommentList>>io_main());
    }

    /**
     * comment is passed unchanged; LookAPI puts it in the query string of a GET request.
     */
    @Override
    public Observable<HttpResult<SendComment>> sendComment(String token, String shortVideoId, String comment) {
        return ApiHelp.getLookApiService().sendComment(token, shortVideoId, comment)
                .compose(RxSchedulersHelper.<HttpResult<SendComment>>io_main());
    }

    @Override
    public Observable<HttpResult<ExerciseData>> getShortVideoExercises(String exerciseId) {
        return ApiHelp.getLookApiService().getShortVideoExercises(exerciseId)
                .compose(RxSchedulersHelper.<HttpResult<ExerciseData>>io_main());
    }

    /**
     * Returns LikeShortVideo, the same response type as likeShortVideo.
     */
    @Override
    public Observable<HttpResult<LikeShortVideo>> shareShortVideo(String token, String shardVideoId) {
        return ApiHelp.getLookApiService().shareShortVideo(token, shardVideoId)
                .compose(RxSchedulersHelper.<HttpResult<LikeShortVideo>>io_main());
    }

    /**
     * token alone selects the videos; the result type matches getLookVideo.
     */
    @Override
    public Observable<HttpResult<LookVideo>> getLikeShortVideos(String token) {
        return ApiHelp.getLookApiService().getLikeShortVideos(token)
                .compose(RxSchedulersHelper.<HttpResult<LookVideo>>io_main());
    }


}
