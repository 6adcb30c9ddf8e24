package com.welvafen.greatclass.user.net;

import com.welvafen.base.entity.HttpResult;
import com.welvafen.greatclass.user.net.response.Bound;
import com.welvafen.greatclass.user.net.response.Check;
import com.welvafen.greatclass.user.net.response.LoginRp;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserApi {
    /**
     * 注册获取验证码
     * phone 手机号
     */
    @POST("account/checkphone?")
    Observable<HttpResult<Check>> registerCheckPhone(@Query("phone") String phone);

    /**
     * 忘记密码获取验证码
     */
    @POST("account/forgetcheckphone?")
    Observable<HttpResult<Check>> forgetCheckPhone(@Query("phone") String phone);

    /**
     * 设置新密码
     * phone            手机号
     * password         密码
     */
    @POST("account/forgetpassword?")
    Observable<HttpResult<Check>> forgetPassword(@Query("phone") String phone, @Query("password") String password);

    /**
     * 注册接口
     * phone            手机号
     * password         密码
     * rpassword        确认密码
     */
    @POST("account/signup?")
    Observable<HttpResult<LoginRp>> register(@Query("phone") String phone, @Query("password") String password, @Query("rpassword") String rpassword);

    /**
     * 登录
     * phone            手机号
     * password         密码
     */
    @POST("account/login?")
    Observable<HttpResult<LoginRp>> login(@Query("phone") String phone, @Query("password") String password);

    /**
     * 短信验证码登录
     * phone            手机号
     * platform         平台
     * code             短信验证码
     * info             固定为phone
     */
    @POST("account/login?")
    Observable<HttpResult<LoginRp>> checkLogin(@Query("phone") String phone, @Query("device_type") String platform, @Query("code") String code, @Query("type") String info);

    /**
     * QQ 、 微信登录
     * type             微信 - wechat ; QQ - qq
     * platform         平台
     * openid           第三方 性预留
     */
    @POST("account/login?")
    Observable<HttpResult<LoginRp>> partyLogin(@Query("type") String type, @Query("device_type") String platform, @Query("openid") String openid);

    /**
     * 检查手机号是否绑定
     * token            登录后返回token
     */
    @GET("account/checkphonebind")
    Observable<HttpResult<Bound>> checkPhonebind(@Header("token") String token);

    /**
     * 绑定手机接口
     * token            登录后返回的token
     * phone            手机号
     * code             验证码
     */
    @POST("account/bindphone?")
    Observable<HttpResult<Object>> bindPhone(@Header("token") String token, @Query("phone") String phone, @Query("code") String code);

    /**
     * 设置用户信息
     * token            登录后返回的token
     * type             信息类型 gender - 性别 ； grade - 年级
     * info             gender – “ ”、1、2 ； grade – 1、2、3、4、5、6、7、8、9
     */
    @GET("user/setuserinfo?")
    Observable<HttpResult<LoginRp>> setInfo(@Header("token") String token, @Query("type") String type, @Query("info") String info);

    /**
     * 获取用户信息
     * token            登录后返回的token
     */
    @GET("user/getuserinfo")
    Observable<HttpResult<LoginRp>> getUserInfo(@Header("token") String token);

    /**
     * 同意协议接口
     * token            登录后返回的token
     */
    @GET("user/agreeterms")
    Observable<HttpResult<Object>> agreeterms(@Header("token") String token);


    /**
     * 标记设置完毕接口
     * token            登录后返回的token
     */
    @GET("user/usersetfinish")
    Observable<HttpResult<Object>> userSetFinish(@Header("token") String token);
}
