/*
 * Drives the main screen's requests. Each IPresenter method asks the model for an Observable,
 * composes it with the view's lifecycle binding, and subscribes an RxObserver that routes the
 * result to the view. The single view given at construction is cast to MainIView,
 * VersionUpdateIView, RegistrationIDView, PhoneBindIView or GetInfoIView, depending on the
 * request. The model exists only between the attachModel and detachModel hooks, and only
 * getUserInfo checks for its absence.
 */
package com.welvafen.greatclass.main.ui.presenter;

import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.base.mvp.IBaseView;
import com.welvafen.base.net.HttpException;
import com.welvafen.base.rxjava.RxObserver;
import com.welvafen.greatclass.main.ui.contract.MainContract;
import com.welvafen.greatclass.main.ui.net.MainModel;
import com.welvafen.greatclass.main.ui.net.MainModelImpl;
import com.welvafen.greatclass.main.ui.net.resoponse.Bound;
import com.welvafen.greatclass.main.ui.net.update.UpdateInfo;
import com.welvafen.greatclass.user.net.response.LoginRp;
import com.welvafen.greatclass.wxpaymodule.net.response.CloseOrder;
import com.welvafen.greatclass.wxpaymodule.net.response.OrderList;
import com.welvafen.greatclass.wxpaymodule.net.response.Wxpay;

public class MainPresenter extends BasePresenter implements MainContract.IPresenter {
    /**
     * Set by attachModel and cleared by detachModel; requests made outside that window find it
     * null.
     */
    private MainModel model;

    public MainPresenter(IBaseView view) {
        super(view);
    }

    @Override
    protected void attachModel() {
        // A new MainModelImpl is created on each attach; it keeps no state of its own.
        this.model = new MainModelImpl();
    }

    @Override
    protected void detachModel() {
        this.model = null;
    }

    @Override
    public void getUnpaidOrder(String token) {
        // The request is composed with the view's getBindLifecycle transformer before subscribing,
        // so the view's lifecycle handling applies to it.
        model.getUnPaidOrder(token)
                .compose(getIView().getBindLifecycle())
                .subscribe(new RxObserver<OrderList>(true) {
                    @Override
                    public void onSuccess(OrderList orderList) {
                        // A response can arrive after the view detaches; returning here drops it
                        // instead of calling into a missing view.
                        if (!isViewAttached()) {
                            return;
                        }
                        if (getIView() != null) {
                            // Both the wrapper and its orders field must be non-null to count as
                            // success. For example, a response whose orders is null reports
                            // successGetUnpaidOrder(false, null).
                            if (orderList != null&&orderList.orders!=null) {
                                ((MainContract.MainIView) getIView()).successGetUnpaidOrder(true, orderList);
                            } else {
                                ((MainContract.MainIView) getIView()).successGetUnpaidOrder(false, null);
                            }
                        }
                    }

                    // Failure passes the exception's displayMsg to the view without the attachment
                    // check used in onSuccess, so the view must still be a MainIView at this
                    // point.
                    @Override
                    public void onFailure(HttpException e) {
                        ((MainContract.MainIView) getIView()).faileGetUnpaidOrder(e.displayMsg);
                    }
                });
    }

    /**
     * Reports to MainIView like getUnpaidOrder, with the same lifecycle binding and attachment
     * guard.
     */
    @Override
    public void closeUnpaidOrder(String token, String orderNo) {
        model.closeUnPaidOrder(token, orderNo)
                .compose(getIView().getBindLifecycle())
                .subscribe(new RxObserver<CloseOrder>(true) {
                    @Override
                    public void onSuccess(CloseOrder closeOrder) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (getIView() != null) {
                            // Only a null body counts as failure; the CloseOrder content is not
                            // inspected.
                            if (closeOrder != null) {
                                ((MainContract.MainIView) getIView()).successCloseUnpaidOrder(true, closeOrder);
                            } else {
                                ((MainContract.MainIView) getIView()).successCloseUnpaidOrder(false, null);

                            }
                        }
                    }

                    // Network failures report through the same successCloseUnpaidOrder(false,
                    // null) call as a null body, so the error message is not passed on.
                    @Override
                    public void onFailure(HttpException e) {

                        ((MainContract.MainIView) getIView()).successCloseUnpaidOrder(false, null);
                    }
                });
    }

    @Override
    public void payUnpaidOrder(String token, String orderNo, String platform) {
        model.payUnPaidOrder(token, orderNo, platform)
                .compose(getIView().getBindLifecycle())
                .subscribe(new RxObserver<Wxpay>(true) {
                    @Override
                    public void onSuccess(Wxpay wxpay) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (getIView() != null) {
                            // A non-null Wxpay is handed to the view whole; the presenter reads
                            // none of its fields.
                            if (wxpay != null) {
                                ((MainContract.MainIView) getIView()).successPayUnpaidOrder(true, wxpay);
                            } else {
                                ((MainContract.MainIView) getIView()).successPayUnpaidOrder(false, null);

                            }
                        }
                    }

                    // As with closing an order, a failure and a null body give the view the same
                    // false, null pair.
                    @Override
                    public void onFailure(HttpException e) {

                        ((MainContract.MainIView) getIView()).successPayUnpaidOrder(false, null);
                    }
                });
    }

    /**
     * Results go to VersionUpdateIView, so the view must implement it before calling this.
     */
    @Override
    public void updateVersion() {
        model.updateVersion()
                .compose(getIView().getBindLifecycle())
                .subscribe(new RxObserver<UpdateInfo>(true) {
                    @Override
                    public void onSuccess(UpdateInfo updateInfo) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (getIView() != null) {
                            // A null payload goes to onGetVersionFile with a null message, which
                            // separates it from a network failure that carries displayMsg.
                            if (updateInfo != null) {
                                ((MainContract.VersionUpdateIView) getIView()).onGetVersionSuccess(updateInfo);
                            } else {
                                ((MainContract.VersionUpdateIView) getIView()).onGetVersionFile(null);

                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e) {

                        ((MainContract.VersionUpdateIView) getIView()).onGetVersionFile(e.displayMsg);
                    }
                });
    }

    @Override
    public void getRegistrationID(String token, int device_token, String RegistrationID) {
        model.getRegistrationID(token, device_token, RegistrationID)
                .compose(getIView().getBindLifecycle())
                .subscribe(new RxObserver<Object>(true) {
                    @Override
                    public void onSuccess(Object object) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (getIView() != null) {
                            // Any non-null payload, whatever its type, counts as success.
                            if (object != null) {
                                ((MainContract.RegistrationIDView) getIView()).successRegistrationID(true, object);
                            } else {
                                ((MainContract.RegistrationIDView) getIView()).successRegistrationID(false, null);

                            }
                        }
                    }

                    // Here the second argument is the error text, a String, in place of the
                    // response data.
                    @Override
                    public void onFailure(HttpException e) {

                        ((MainContract.RegistrationIDView) getIView()).successRegistrationID(false, e.displayMsg);
                    }
                });
    }

    /**
     * Results go to PhoneBindIView; the model sends the token as a header.
     */
    @Override
    public void checkPhonebind(String token) {
        model.checkPhonebind(token)
                .compose(getIView().getBindLifecycle())
                .subscribe(new RxObserver<Bound>(true) {
                    @Override
                    public void onSuccess(Bound bound) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (getIView() != null) {
                            // A null Bound is reported through faileIsBind with a null message.
                            if (bound != null) {
                                ((MainContract.PhoneBindIView) getIView()).successIsBind(bound);
                            } else {
                                ((MainContract.PhoneBindIView) getIView()).faileIsBind(null);

                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e) {
                        ((MainContract.PhoneBindIView) getIView()).faileIsBind(e.displayMsg);
                    }
                });
    }

    @Override
    public void getUserInfo(String token) {
        // Unlike the other requests, this one is skipped silently when the model is null, that is,
        // outside the attach and detach hooks.
        if(model!=null){
            model.getUserInfo(token)
                    .compose(getIView().getBindLifecycle())
                    .subscribe(new RxObserver<LoginRp>(true) {
                        @Override
                        public void onSuccess(LoginRp status) {

                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {
                                // Only the nested userinfo of LoginRp reaches the view; if that
                                // field is null, onSuccess still receives null.
                                if (status != null) {
                                    ((MainContract.GetInfoIView) getIView()).onSuccess(status.userinfo);
                                } else {
                                    ((MainContract.GetInfoIView) getIView()).onFile(null);
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e) {
                            // This failure path repeats the attachment and null-view checks, so an
                            // error that arrives after detach is dropped.
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {
                                ((MainContract.GetInfoIView) getIView()).onFile(e.displayMsg);
                            }
                        }
                    });
        }
    }
}
