/*
 * Declares the goods-list and payment requests as Observables, which WXPayModelImpl fulfils
 * through the Retrofit service in this package.
 */
package com.welvafen.greatclass.wxpaymodule.net;

import com.welvafen.base.entity.HttpResult;
import com.welvafen.greatclass.wxpaymodule.net.response.Pay;
import com.welvafen.greatclass.wxpaymodule.net.response.Wxpay;

import io.reactivex.Observable;

public interface WXPayModel {
    /**
     * 获取商品列表
     */
    Observable<HttpResult<Pay>> getGoodsList(String token);

    /**
     * wx支付接口
     */
    Observable<HttpResult<Wxpay>> wxpay(String token, String goods_type, String goods_id, int platform);
}
