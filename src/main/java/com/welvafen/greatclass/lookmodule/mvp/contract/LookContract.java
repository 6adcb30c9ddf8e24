/*
 * Declares the presenter operations for the short-video screens and one view interface per
 * operation, each pairing a success callback that carries the parsed response with a failure
 * callback that carries a message. LookPresenter implements IPresenter and casts its single view
 * to whichever interface matches the request, so a screen receives only the results for the
 * interfaces it implements.
 */
package com.welvafen.greatclass.lookmodule.mvp.contract;

import com.welvafen.base.mvp.IBaseView;
import com.welvafen.greatclass.lookmodule.net.response.CommentList;
import com.welvafen.greatclass.lookmodule.net.response.ExerciseData;
import com.welvafen.greatclass.lookmodule.net.response.LikeShortVideo;
import com.welvafen.greatclass.lookmodule.net.response.LookVideo;
import com.welvafen.greatclass.lookmodule.net.response.SendComment;
import com.welvafen.greatclass.lookmodule.net.response.ShortVideo;

public class LookContract {
    /**
     * Each method starts an asynchronous request, and its result arrives later through the
     * matching view interface rather than as a return value.
     */
    public interface IPresenter {
        void getLookVideo(String id);

        void likeShortVideo(String video_id, String id);

        void getShortVideoComments(String video_id);

        void sendComment(String video_id, String id, String content);

        void getShortVideoExercises(String video_id);

        void shareVideo(String id, String s);

        void getLikeShortVideos(String video_id);
    }

    public interface LookView extends IBaseView {
        void onLookSuccess(LookVideo lookVideo);

        void onLookfaile(String message);
    }

    /**
     * The success callback receives the inner video object of a like response, not the whole
     * response.
     */
    public interface LikeVideoView extends IBaseView {
        void onLikeShortVideoSuccess(ShortVideo lookVideo);

        void onLikeShortVideofaile(String message);
    }

    public interface GetCommentsView extends IBaseView {
        void onGetCommentsSuccess(CommentList lookVideo);

        void onGetCommentsVideofaile(String message);
    }

    public interface SendCommentView extends IBaseView {
        void onSendCommentSuccess(SendComment lookVideo);

        void onSendCommentfaile(String message);
    }


    public interface ExerciseView extends IBaseView {
        void onExerciseSuccess(ExerciseData lookVideo);

        void onExercisefaile(String message);
    }

    public interface ShareView extends IBaseView {
        void onShareSuccess(LikeShortVideo shortVideo);

        void onSharefaile(String message);
    }

    public interface GetLikeVideoView extends IBaseView {
        void onGetLikeVideoSuccess(LookVideo lookVideo);

        void onGetLikeVideofaile(String message);
    }
}
