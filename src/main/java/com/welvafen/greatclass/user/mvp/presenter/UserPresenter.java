/*
 * Implements the user contract by calling the shared UserModel and passing each response to the
 * view callback for that request. Each model request is bound to the view's lifecycle and
 * subscribed with an RxObserver. Its callbacks first check that a view is still attached, then
 * cast the view to that request's interface, so the attached view must implement it or a
 * ClassCastException follows. The model is set in attachModel and cleared in detachModel, and any
 * model request made while it is null is dropped. SMS requests go to SMSAgent instead of the
 * model.
 */
package com.welvafen.greatclass.user.mvp.presenter;

import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.base.mvp.IBaseView;
import com.welvafen.base.net.HttpException;
import com.welvafen.base.rxjava.RxObserver;
import com.welvafen.greatclass.common.utils.SMSAgent;
import com.welvafen.greatclass.user.mvp.contract.UserContract;
import com.welvafen.greatclass.user.net.UserModel;
import com.welvafen.greatclass.user.net.UserModelImp;
import com.welvafen.greatclass.user.net.response.Check;
import com.welvafen.greatclass.user.net.response.LoginRp;

public class UserPresenter extends BasePresenter<IBaseView> implements UserContract.IPresenter {

    /**
     * Null before attachModel and after detachModel; every request that uses it checks it first.
     */
    private UserModel model;

    public UserPresenter(IBaseView iView) {
        super(iView);
    }

    @Override
    protected void attachModel() {
        // The same UserModelImp singleton that the login state classes call.
        model = UserModelImp.getInstance();
    }

    @Override
    protected void detachModel() {
        this.model = null;
    }

    @Override
    public void registerCheckPhone(String mobile) {
        // Without a model the request is dropped and the view gets no callback at all.
        if (model == null) {
            return;
        }
        // The lifecycle transformer comes from the view, so a view must be set when the request
        // starts.
        model.registerCheckPhone(mobile)
                .compose(getIView().getBindLifecycle())
                .subscribe(new RxObserver<Check>(true) {
                    @Override
                    public void onSuccess(Check check) {
                        // A response can arrive after the view was detached, and in that case it
                        // is ignored.
                        if (!isViewAttached()) return;

                        if (getIView() != null) {
                            // A missing body or any status other than 200 is reported with the
                            // fixed message that the phone number is already registered; only a
                            // failed request passes the server's own message.
                            if (check != null && check.status == 200) {
                                ((UserContract.RegisterIView) getIView())
                                        .onPhoneSuccess();
                            } else {
                                ((UserContract.RegisterIView) getIView())
                                        .onPhoneFaile("手机号码已注册");
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e) {
                        if (!isViewAttached()) return;

                        if (getIView() != null) {
                            ((UserContract.RegisterIView) getIView())
                                    .onPhoneFaile(e.displayMsg);
                        }
                    }
                });
    }

    @Override
    public void bindPhone(String checkCode, String phone, String token) {
        if (model == null) {
            return;
        }
        // Results go to BindIView, and the response body is ignored, so any successful response
        // counts as bound.
        model.bindPhone(checkCode, phone, token)
                .compose(getIView().getBindLifecycle())
                .subscribe(new RxObserver<Object>(true) {
                    @Override
                    public void onSuccess(Object o) {
                        if (!isViewAttached()) return;

                        if (getIView() != null) {
                            ((UserContract.BindIView) getIView())
                                    .onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e) {
                        if (!isViewAttached()) return;

                        if (getIView() != null) {
                            ((UserContract.BindIView) getIView())
                                    .onFile(e.displayMsg);
                        }
                    }
                });
    }

    @Override
    public void setInfo(String name, String type, String avatar) {
        if (model == null) {
            return;
        }
        // Results go to SetInfoIView, which gets the userinfo field of the response.
        model.setInfo(name, type, avatar)
                .compose(getIView().getBindLifecycle())
                .subscribe(new RxObserver<LoginRp>(true) {
                    @Override
                    public void onSuccess(LoginRp loginRp) {
                        if (!isViewAttached()) return;

                        if (getIView() != null) {
                            ((UserContract.SetInfoIView) getIView())
                                    .onSuccess(loginRp.userinfo);
                        } else {
                            ((UserContract.SetInfoIView) getIView())
                                    .onFile(null);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e) {
                        if (!isViewAttached()) return;

                        if (getIView() != null) {
                            ((UserContract.SetInfoIView) getIView())
                                    .onFile(e.displayMsg);
                        }
                    }
                });
    }

    @Override
    public void agreeterms(String token) {
        if (model == null) {
            return;
        }
        // Both callbacks are empty, so the view hears nothing whether the terms request succeeds
        // or fails.
        model.agreeterms(token)
                .compose(getIView().getBindLifecycle())
                .subscribe(new RxObserver<Object>(true) {
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onFailure(HttpException e) {

                    }
                });
    }

    @Override
    public void getUserInfo(String token) {
        if (model == null) {
            return;
        }

        // Results go to GetInfoIView with the response's userinfo field, the same field that the
        // password login reads.
        model.getUserInfo(token)
                .compose(getIView().getBindLifecycle())
                .subscribe(new RxObserver<LoginRp>(true) {
                    @Override
                    public void onSuccess(LoginRp userRp) {
                        if (!isViewAttached()) return;

                        if (getIView() != null) {
                            ((UserContract.GetInfoIView) getIView())
                                    .onSuccess(userRp.userinfo);
                        } else {
                            ((UserContract.GetInfoIView) getIView())
                                    .onFile(null);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e) {
                        if (!isViewAttached()) return;

                        if (getIView() != null) {
                            ((UserContract.GetInfoIView) getIView())
                                    .onFile(e.displayMsg);
                        }
                    }
                });
    }

    @Override
    public void setUserFinish(String token) {
        if (model == null) {
            return;
        }
        // As with agreeterms, both callbacks are empty and the view gets no result.
        model.userSetFinish(token)
                .compose(getIView().getBindLifecycle())
                .subscribe(new RxObserver<Object>(true) {
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onFailure(HttpException e) {

                    }
                });
    }

    @Override
    public void register(String mobile, String password, String smsCode) {
        if (model == null) {
            return;
        }
        // Results go to PasswordIView. Success needs only a non-null response body.
        model.register(mobile, password, smsCode)
                .compose(getIView().getBindLifecycle())
                .subscribe(new RxObserver<LoginRp>(true) {
                    @Override
                    public void onSuccess(LoginRp loginRp) {
                        if (!isViewAttached()) return;

                        if (getIView() != null) {
                            if (loginRp != null) {
                                ((UserContract.PasswordIView) getIView())
                                        .onSuccess();
                            } else {
                                ((UserContract.PasswordIView) getIView())
                                        .onFile(null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e) {
                        if (!isViewAttached()) return;

                        // The server's message is dropped here; onFile gets null, as it does for a
                        // null body.
                        if (getIView() != null) {
                            ((UserContract.PasswordIView) getIView())
                                    .onFile(null);
                        }
                    }
                });
    }

    @Override
    public void setNewPassword(String mobile, String password) {
        if (model == null) {
            return;
        }
        // Shares PasswordIView with register; only a Check with status 200 counts as success, and
        // any other body reports onFile with null.
        model.setNewPassword(mobile, password)
                .compose(getIView().getBindLifecycle())
                .subscribe(new RxObserver<Check>(true) {
                    @Override
                    public void onSuccess(Check check) {
                        if (!isViewAttached()) return;

                        if (getIView() != null) {
                            if (check != null && check.status == 200) {
                                ((UserContract.PasswordIView) getIView())
                                        .onSuccess();
                            } else {
                                ((UserContract.PasswordIView) getIView())
                                        .onFile(null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e) {
                        if (!isViewAttached()) return;

                        // Error code 1012 becomes a fixed message saying the previous password
                        // cannot be reused; any other code passes the server's display message.
                        if (getIView() != null) {
                            ((UserContract.PasswordIView) getIView())
                                    .onFile(e.code == 1012 ? "不能使用上次的密码" : e.displayMsg);
                        }
                    }
                });
    }

    @Override
    public void requestSMSCode(String mobile) {
        // Goes through the SMSAgent singleton without the model check, and this presenter sends
        // the view no callback for it.
        SMSAgent.getInstance().getSMSCode(mobile);
    }

    @Override
    public void requestCheckSMSCode(String mobile, String code) {
        // Like requestSMSCode, the check goes to SMSAgent and gives no view callback here.
        SMSAgent.getInstance().checkSMSCode(mobile, code);
    }

    @Override
    public void forgetCheckPhone(String mobile) {
        if (model == null) {
            return;
        }
        // Any non-null Check counts as success here, with no status test, unlike
        // registerCheckPhone and setNewPassword.
        model.forgetCheckPhone(mobile)
                .compose(getIView().getBindLifecycle())
                .subscribe(new RxObserver<Check>(true) {
                    @Override
                    public void onSuccess(Check check) {
                        if (!isViewAttached()) return;

                        if (getIView() != null) {
                            if (check != null) {
                                ((UserContract.ForgetIView) getIView())
                                        .onForgetSuccess();
                            } else {
                                ((UserContract.ForgetIView) getIView())
                                        .onForgetFaile(null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e) {
                        if (!isViewAttached()) return;

                        // A failed request and a null body both reach onForgetFaile with null, so
                        // the view cannot tell them apart.
                        if (getIView() != null) {
                            ((UserContract.ForgetIView) getIView())
                                    .onForgetFaile(null);
                        }
                    }
                });
    }
}
