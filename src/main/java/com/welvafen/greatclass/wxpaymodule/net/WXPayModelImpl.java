/*
 * Implements WXPayModel by passing each call unchanged to the cached WXPayApi and composing the
 * RxSchedulersHelper.io_main transformer onto the resulting Observable.
 */
package com.welvafen.greatclass.wxpaymodule.net;

import com.welvafen.base.entity.HttpResult;
import com.welvafen.base.net.HBaseRequest;
import com.welvafen.base.rxjava.RxSchedulersHelper;
import com.welvafen.greatclass.wxpaymodule.net.response.Pay;
import com.welvafen.greatclass.wxpaymodule.net.response.Wxpay;

import io.reactivex.Observable;

public class WXPayModelImpl extends HBaseRequest implements WXPayModel {
    @Override
    public Observable<HttpResult<Pay>> getGoodsList(String token) {
        // The Retrofit Observable is cold, so no request is sent until the caller subscribes to
        // the composed result.
        return ApiHelp.getWxPayApi().getGoodsList(token)
                .compose(RxSchedulersHelper.io_main());
    }

    @Override
    public Observable<HttpResult<Wxpay>> wxpay(String token, String goods_type, String goods_id, int platform) {
        return ApiHelp.getWxPayApi().wxPay(token, goods_type, goods_id, platform)
                .compose(RxSchedulersHelper.io_main());
    }
}
