/*
 * Runs the short-video requests from LookModel and routes each result to the view as a typed
 * callback. Every public method follows the same path: it checks that a model exists, builds the
 * request, binds it to the view's lifecycle, and then, on success or failure, checks that the view
 * is still attached before casting it to the contract interface for that request. The model exists
 * only after attachModel and is cleared by detachModel, and a request made while it is null does
 * nothing. One view instance serves all requests, so it must implement every contract interface
 * whose request is called on it.
 */
package com.welvafen.greatclass.lookmodule.mvp.presenter;

import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.base.mvp.IBaseView;
import com.welvafen.base.net.HttpException;
import com.welvafen.base.rxjava.RxObserver;
import com.welvafen.greatclass.lookmodule.mvp.contract.LookContract;
import com.welvafen.greatclass.lookmodule.net.LookModel;
import com.welvafen.greatclass.lookmodule.net.LookModelImpl;
import com.welvafen.greatclass.lookmodule.net.response.CommentList;
import com.welvafen.greatclass.lookmodule.net.response.ExerciseData;
import com.welvafen.greatclass.lookmodule.net.response.LikeShortVideo;
import com.welvafen.greatclass.lookmodule.net.response.LookVideo;
import com.welvafen.greatclass.lookmodule.net.response.SendComment;

public class LookPresenter extends BasePresenter<IBaseView> implements LookContract.IPresenter {
    /**
     * Null outside the attach/detach window. Every request method checks it first, so clearing it
     * turns later calls into no-ops.
     */
    public LookModel model;

    public LookPresenter(IBaseView iView) {
        super(iView);
    }

    @Override
    protected void attachModel() {
        // Creates a fresh model each time the presenter is attached.
        model = new LookModelImpl();
    }

    @Override
    protected void detachModel() {
        // Once this is cleared, every request method returns without starting anything until
        // attachModel runs again.
        this.model = null;
    }

    @Override
    public void getLookVideo(String id) {
        if (this.model != null) {
            // getIView() is used here without a null check, so the view must be present whenever a
            // request starts. The lifecycle binding ties the request to that view.
            model.getLookVideo(id)
                    .compose(getIView().getBindLifecycle())
                    .subscribe(new RxObserver<LookVideo>(true) {
                        @Override
                        public void onSuccess(LookVideo lookVideo) {
                            // The response can arrive after the screen has gone, so the attach
                            // check comes before any view call, and the separate null check then
                            // guards the cast below.
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {
                                // A null body goes to the failure callback with the fixed message
                                // 暂无数据 (no data), so onLookSuccess never receives null.
                                if (lookVideo != null) {
                                    ((LookContract.LookView) getIView()).onLookSuccess(lookVideo);
                                } else {
                                    ((LookContract.LookView) getIView()).onLookfaile("暂无数据");
                                }

                            }
                        }

                        @Override
                        public void onFailure(HttpException e) {
                            // Network and server errors arrive as HttpException. The view gets
                            // only its displayMsg text, not the exception itself.
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {
                                ((LookContract.LookView) getIView()).onLookfaile(e.displayMsg);
                            }
                        }
                    });
        }
    }


    @Override
    public void likeShortVideo(String video_id, String id) {
        if (this.model != null) {
            model.likeShortVideo(video_id, id)
                    .compose(getIView().getBindLifecycle())
                    .subscribe(new RxObserver<LikeShortVideo>(true) {
                        @Override
                        public void onSuccess(LikeShortVideo lookVideo) {
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {
                                // Only the wrapper is null-checked. The view receives its
                                // shortVideos field, which is passed on as is, even when that
                                // field is null.
                                if (lookVideo != null) {
                                    ((LookContract.LikeVideoView) getIView()).onLikeShortVideoSuccess(lookVideo.shortVideos);
                                } else {
                                    ((LookContract.LikeVideoView) getIView()).onLikeShortVideofaile("暂无数据");
                                }

                            }
                        }

                        @Override
                        public void onFailure(HttpException e) {
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {
                                ((LookContract.LikeVideoView) getIView()).onLikeShortVideofaile(e.displayMsg);
                            }
                        }
                    });
        }
    }

    @Override
    public void getShortVideoComments(String video_id) {
        if (this.model != null) {
            model.getShortVideoComments(video_id)
                    .compose(getIView().getBindLifecycle())
                    .subscribe(new RxObserver<CommentList>(true) {
                        @Override
                        public void onSuccess(CommentList lookVideo) {
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {
                                // Only null counts as failure, so a comment list with no entries
                                // is still delivered as a success.
                                if (lookVideo != null) {
                                    ((LookContract.GetCommentsView) getIView()).onGetCommentsSuccess(lookVideo);
                                } else {
                                    ((LookContract.GetCommentsView) getIView()).onGetCommentsVideofaile("暂无数据");
                                }

                            }
                        }

                        @Override
                        public void onFailure(HttpException e) {
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {
                                ((LookContract.GetCommentsView) getIView()).onGetCommentsVideofaile(e.displayMsg);
                            }
                        }
                    });
        }
    }

    @Override
    public void sendComment(String video_id, String id, String content) {
        if (this.model != null) {
            // The three values go to the model unchanged. No trimming or empty-content check
            // happens here, so an empty comment still reaches the request.
            model.sendComment(video_id, id, content)
                    .compose(getIView().getBindLifecycle())
                    .subscribe(new RxObserver<SendComment>(true) {
                        @Override
                        public void onSuccess(SendComment lookVideo) {
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {
                                // The response to a sent comment goes back to SendCommentView
                                // only. The comment list is not reloaded here; requesting it again
                                // is left to the caller.
                                if (lookVideo != null) {
                                    ((LookContract.SendCommentView) getIView()).onSendCommentSuccess(lookVideo);
                                } else {
                                    ((LookContract.SendCommentView) getIView()).onSendCommentfaile("暂无数据");
                                }


                            }
                        }

                        @Override
                        public void onFailure(HttpException e) {
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {
                                ((LookContract.SendCommentView) getIView()).onSendCommentfaile(e.displayMsg);
                            }
                        }
                    });
        }
    }

    @Override
    public void getShortVideoExercises(String video_id) {
        if (this.model != null) {
            model.getShortVideoExercises(video_id)
                    .compose(getIView().getBindLifecycle())
                    .subscribe(new RxObserver<ExerciseData>(true) {
                        @Override
                        public void onSuccess(ExerciseData lookVideo) {
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {
                                // Any non-null exercise body counts as success, whatever it
                                // contains.
                                if (lookVideo != null) {
                                    ((LookContract.ExerciseView) getIView()).onExerciseSuccess(lookVideo);
                                } else {
                                    ((LookContract.ExerciseView) getIView()).onExercisefaile("暂无数据");
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e) {
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {
                                ((LookContract.ExerciseView) getIView()).onExercisefaile(e.displayMsg);
                            }
                        }
                    });
        }
    }

    /**
     * The interface names these parameters id and s. Here they are video_id and id, and they go to
     * the model's shareShortVideo in that order.
     */
    @Override
    public void shareVideo(String video_id, String id) {
        if (this.model != null) {
            model.shareShortVideo(video_id, id)
                    .compose(getIView().getBindLifecycle())
                    .subscribe(new RxObserver<LikeShortVideo>(true) {
                        @Override
                        public void onSuccess(LikeShortVideo likeShortVideo) {
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {
                                // Sharing reuses the LikeShortVideo response type. Unlike
                                // likeShortVideo, the whole response is passed to the view.
                                if (likeShortVideo != null) {
                                    ((LookContract.ShareView) getIView()).onShareSuccess(likeShortVideo);
                                } else {
                                    ((LookContract.ShareView) getIView()).onSharefaile("暂无数据");
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e) {
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {
                                ((LookContract.ShareView) getIView()).onSharefaile(e.displayMsg);
                            }
                        }
                    });
        }
    }

    @Override
    public void getLikeShortVideos(String video_id) {
        if (this.model != null) {
            // This returns a LookVideo, the same type as getLookVideo, but the result is delivered
            // through GetLikeVideoView. A view that implements both interfaces can therefore tell
            // the two results apart by which callback fires.
            model.getLikeShortVideos(video_id)
                    .compose(getIView().getBindLifecycle())
                    .subscribe(new RxObserver<LookVideo>(true) {
                        @Override
                        public void onSuccess(LookVideo lookVideo) {
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {
                                if (lookVideo != null) {
                                    ((LookContract.GetLikeVideoView) getIView()).onGetLikeVideoSuccess(lookVideo);
                                } else {
                                    ((LookContract.GetLikeVideoView) getIView()).onGetLikeVideofaile("暂无数据");
                                }



                            }
                        }

                        @Override
                        public void onFailure(HttpException e) {
                            // Every failure ends in onGetLikeVideofaile, and nothing is retried.
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {
                                ((LookContract.GetLikeVideoView) getIView()).onGetLikeVideofaile(e.displayMsg);
                            }
                        }
                    });
        }
    }
}
