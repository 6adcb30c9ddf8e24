/*
 * Retrofit description of the main screen's endpoints; each method returns an RxJava Observable of
 * the shared HttpResult wrapper around its payload type. Most calls pass the token as a query
 * parameter, while the phone-bind and user-info calls send it as a request header.
 */
package com.welvafen.greatclass.main.ui.net;

import com.welvafen.base.entity.HttpResult;
import com.welvafen.greatclass.main.ui.net.resoponse.Bound;
import com.welvafen.greatclass.main.ui.net.update.UpdateInfo;
import com.welvafen.greatclass.user.net.response.LoginRp;
import com.welvafen.greatclass.wxpaymodule.net.response.CloseOrder;
import com.welvafen.greatclass.wxpaymodule.net.response.OrderList;
import com.welvafen.greatclass.wxpaymodule.net.response.Wxpay;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MainApi {
    /**
     * Closes the unpaid order identified by order_no; both values travel in the query string, not
     * in the POST body.
     */
    @POST("wxpay/wx_orderclose?")
    Observable<HttpResult<CloseOrder>> closeUnPaidOrder(@Query("token") String token, @Query("order_no") String order_no);

    @POST("wxpay/wx_orderno_pay?")
    Observable<HttpResult<Wxpay>> payUnPaidOrder(@Query("token") String token, @Query("order_no") String order_no, @Query("platform") String platform);

    @POST("pay/unpaidorder?")
    Observable<HttpResult<OrderList>> getUnPaidOrder(@Query("token") String token);

    @GET("system/config")
    Observable<HttpResult<UpdateInfo>> updateVersion();

    /**
     * Registers the device for push; device_token is an int query value and RegistrationID is sent
     * under that exact parameter name.
     */
    @POST("system/registerpush?")
    Observable<HttpResult<Object>> getRegistrationID(@Query("token") String token,
                                                     @Query("device_token") int device_token,
                                                     @Query("RegistrationID") String RegistrationID);

    //是否绑定手机
    @GET("account/checkphonebind")
    Observable<HttpResult<Bound>> checkPhonebind(@Header("token") String token);

    //用户登录信息
    @GET("user/getuserinfo")
    Observable<HttpResult<LoginRp>> getUserInfo(@Header("token") String token);
}
