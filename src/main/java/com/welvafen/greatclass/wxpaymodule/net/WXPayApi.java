/*
 * Declares the pay module's two HTTP endpoints as Retrofit POST calls that return Observables of
 * HttpResult.
 */
package com.welvafen.greatclass.wxpaymodule.net;

import com.welvafen.base.entity.HttpResult;
import com.welvafen.greatclass.wxpaymodule.net.response.Pay;
import com.welvafen.greatclass.wxpaymodule.net.response.Wxpay;

import io.reactivex.Observable;

import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface WXPayApi {
    /**
     * 商品列表
     */
    @POST("goods/goodslist?")
    Observable<HttpResult<Pay>> getGoodsList(@Query("token") String token);
    /**
     * Unlike getGoodsList, this call sends the token as a request header, while goods type, goods
     * id and platform travel as query parameters.
     */
    @POST("wxpay/wx_pay?")
    Observable<HttpResult<Wxpay>> wxPay(@Header("token") String token, @Query("goods_type") String goods_type, @Query("goods_id") String goods_id,
                                        @Query("platform") int platform);
}
