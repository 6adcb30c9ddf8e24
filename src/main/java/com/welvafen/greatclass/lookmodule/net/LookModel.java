/*
 * Sets the data-layer contract for short-video requests, matching the LookAPI calls one to one
 * with plain String arguments; LookModelImpl is the implementation here.
 */
package com.welvafen.greatclass.lookmodule.net;

import com.welvafen.base.entity.HttpResult;
import com.welvafen.greatclass.lookmodule.net.response.CommentList;
import com.welvafen.greatclass.lookmodule.net.response.ExerciseData;
import com.welvafen.greatclass.lookmodule.net.response.LikeShortVideo;
import com.welvafen.greatclass.lookmodule.net.response.LookVideo;
import com.welvafen.greatclass.lookmodule.net.response.SendComment;

import io.reactivex.Observable;

/**
 * <pre>
 *     决策接口
 * </pre>
 */
public interface LookModel {
    Observable<HttpResult<LookVideo>> getLookVideo(String shortVideoIds);

    Observable<HttpResult<LikeShortVideo>> likeShortVideo(String token, String shortVideoId);

    Observable<HttpResult<CommentList>> getShortVideoComments(String shortVideoId);

    Observable<HttpResult<SendComment>> sendComment(String token, String shortVideoId, String comment);

    Observable<HttpResult<ExerciseData>> getShortVideoExercises(String exerciseId);

    /**
     * shardVideoId is the same short video id that LookAPI sends as short_video_id.
     */
    Observable<HttpResult<LikeShortVideo>> shareShortVideo(String token, String shardVideoId);

    /**
     * Returns the same LookVideo shape as getLookVideo, but picks the videos by the token's user
     * and not by a list of ids.
     */
    Observable<HttpResult<LookVideo>> getLikeShortVideos(String token);

}
