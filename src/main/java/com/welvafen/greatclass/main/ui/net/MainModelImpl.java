/*
 * Implements MainModel by forwarding each call to the cached MainApi from ApiHelp and applying the
 * shared RxSchedulersHelper.io_main transformer. Retrofit Observables are cold, so no request is
 * sent until the presenter subscribes.
 */
package com.welvafen.greatclass.main.ui.net;

import com.welvafen.base.entity.HttpResult;
import com.welvafen.base.rxjava.RxSchedulersHelper;
import com.welvafen.greatclass.main.ui.net.resoponse.Bound;
import com.welvafen.greatclass.main.ui.net.update.UpdateInfo;
import com.welvafen.greatclass.user.net.response.LoginRp;
import com.welvafen.greatclass.wxpaymodule.net.response.CloseOrder;
import com.welvafen.greatclass.wxpaymodule.net.response.OrderList;
import com.welvafen.greatclass.wxpaymodule.net.response.Wxpay;

import io.reactivex.Observable;

/**
 * Holds no state, so one instance per presenter attach is enough.
 */
public class MainModelImpl implements MainModel {

    @Override
    public Observable<HttpResult<Bound>> checkPhonebind(String token) {
        // The token goes into the request header here, as MainApi declares, unlike the order
        // calls.
        return ApiHelp.getMainApi().checkPhonebind(token)
                .compose(RxSchedulersHelper.io_main());
    }

    @Override
    public Observable<HttpResult<OrderList>> getUnPaidOrder(String token) {
        return ApiHelp.getMainApi().getUnPaidOrder(token)
                .compose(RxSchedulersHelper.io_main());
    }

    @Override
    public Observable<HttpResult<CloseOrder>> closeUnPaidOrder(String token, String order_no) {
        return ApiHelp.getMainApi().closeUnPaidOrder(token, order_no)
                .compose(RxSchedulersHelper.io_main());
    }

    @Override
    public Observable<HttpResult<Wxpay>> payUnPaidOrder(String token, String order_no, String platform) {
        // platform is passed through unchanged as a query value alongside the order number.
        return ApiHelp.getMainApi().payUnPaidOrder(token, order_no, platform)
                .compose(RxSchedulersHelper.io_main());
    }

    @Override
    public Observable<HttpResult<UpdateInfo>> updateVersion() {
        // Takes no token; the config endpoint is fetched with a plain GET.
        return ApiHelp.getMainApi().updateVersion()
                .compose(RxSchedulersHelper.io_main());
    }

    @Override
    public Observable<HttpResult<Object>> getRegistrationID(String token, int device_token, String RegistrationID) {
        return ApiHelp.getMainApi().getRegistrationID(token, device_token, RegistrationID)
                .compose(RxSchedulersHelper.io_main());
    }

    @Override
    public Observable<HttpResult<LoginRp>> getUserInfo(String token) {
        // Yields the LoginRp wrapper; the presenter unwraps its userinfo field.
        return ApiHelp.getMainApi().getUserInfo(token)
                .compose(RxSchedulersHelper.io_main());
    }
}
