/*
 * Turns MineUserContract requests into model calls and routes each result back to the view. A
 * request runs only while the model is attached, between attachModel and detachModel, and is bound
 * to the view's lifecycle transformer. On success it reports true with the data, or false with
 * null when the data is null; on failure it reports false with null. Each callback first checks
 * that the view is still attached, then casts it to MineUserIView, so the view given to the
 * constructor must implement that interface.
 */
package com.welvafen.greatclass.mine.mvp.presenter;

import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.base.mvp.IBaseView;
import com.welvafen.base.net.HttpException;
import com.welvafen.base.rxjava.RxObserver;
import com.welvafen.greatclass.mine.mvp.contract.MineUserContract;
import com.welvafen.greatclass.mine.net.MineUserModel;
import com.welvafen.greatclass.mine.net.MineUserModelImpl;
import com.welvafen.greatclass.mine.net.response.UserBean;
import com.welvafen.greatclass.mine.net.response.UserInfoHeader;

import java.io.File;

public class MineUserPresenter extends BasePresenter<IBaseView> implements MineUserContract.IPrensenter {
    /**
     * Set by attachModel and cleared by detachModel. While it is null, each request is skipped
     * silently and no callback reaches the view.
     */
    private MineUserModel model;

    public MineUserPresenter(IBaseView iBaseView) {
        super(iBaseView);
    }

    @Override
    protected void attachModel() {
        model = new MineUserModelImpl();
    }

    @Override
    protected void detachModel() {
        model = null;
    }


    @Override
    public void getMineUserData(String token) {
        if (model != null) {
            // The observable is composed with the view's lifecycle transformer before subscribing,
            // so results stop being delivered once the bound lifecycle ends.
            model.getMineUserData(token)
                    .compose(getIView().getBindLifecycle())
                    .subscribe(new RxObserver<UserBean>(true) {
                        @Override
                        public void onSuccess(UserBean data) {
                            // A result that arrives after the view detached is dropped. A null
                            // body counts as failure: data == null gives successMineUser(false,
                            // null).
                            if (!isViewAttached()) return;
                            if (getIView() != null) {
                                if (data != null) {
                                    ((MineUserContract.MineUserIView) getIView()).successMineUser(true, data);
                                } else {
                                    ((MineUserContract.MineUserIView) getIView()).successMineUser(false, null);
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e) {
                            if (!isViewAttached()) return;
                            if (getIView() != null) {
                                ((MineUserContract.MineUserIView) getIView()).successMineUser(false, null);
                            }
                        }
                    });
        }
    }

    @Override
    public void setMineUserData(String token, String fileld, String fileldValue) {
        if (model != null) {
            // Sends the token, the field name and its new value. The UserBean reply reaches
            // successSetUser under the same null-means-failure rule.
            model.setUserData(token, fileld, fileldValue)
                    .compose(getIView().getBindLifecycle())
                    .subscribe(new RxObserver<UserBean>(true) {
                        @Override
                        public void onSuccess(UserBean data) {
                            if (!isViewAttached()) return;
                            if (getIView() != null) {
                                if (data != null) {
                                    ((MineUserContract.MineUserIView) getIView()).successSetUser(true, data);
                                } else {
                                    ((MineUserContract.MineUserIView) getIView()).successSetUser(false, null);
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e) {
                            if (!isViewAttached()) return;
                            if (getIView() != null) {
                                ((MineUserContract.MineUserIView) getIView()).successSetUser(false, null);
                            }
                        }
                    });
        }
    }

    @Override
    public void setMineUserHeader(String token, File file) {
        if (model != null) {
            // Sends the token with the File. The UserInfoHeader reply reaches successSetHeader,
            // again with null data reported as false.
            model.setUserHeader(token, file)
                    .compose(getIView().getBindLifecycle())
                    .subscribe(new RxObserver<UserInfoHeader>(true) {
                        @Override
                        public void onSuccess(UserInfoHeader data) {
                            if (!isViewAttached()) return;
                            if (getIView() != null) {
                                if (data != null) {
                                    ((MineUserContract.MineUserIView) getIView()).successSetHeader(true, data);
                                } else {
                                    ((MineUserContract.MineUserIView) getIView()).successSetHeader(false, null);
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e) {
                            if (!isViewAttached()) return;
                            if (getIView() != null) {
                                ((MineUserContract.MineUserIView) getIView()).successSetHeader(false, null);
                            }
                        }
                    });
        }
    }
}
