package com.welvafen.greatclass.user.net;

import com.welvafen.base.entity.HttpResult;
import com.welvafen.greatclass.user.net.response.Bound;
import com.welvafen.greatclass.user.net.response.Check;
import com.welvafen.greatclass.user.net.response.LoginRp;

import io.reactivex.Observable;

public interface UserModel {

    /**
     * 注册获取验证码
     * phone 手机号
     */
    Observable<HttpResult<Check>> registerCheckPhone(String phone);

    /**
     * 忘记密码获取验证码
     */
    Observable<HttpResult<Check>> forgetCheckPhone(String phone);

    /**
     * 设置新密码
     * phone            手机号
     * password         密码
     */
    Observable<HttpResult<Check>> setNewPassword(String phone, String password);

    /**
     * 注册接口
     * phone            手机号
     * password         密码
     * rpassword        确认密码
     */
    Observable<HttpResult<LoginRp>> register(String phone, String password, String rpassword);

    /**
     * 登录
     * phone            手机号
     * password         密码
     */
    Observable<HttpResult<LoginRp>> login(String phone, String password);

    /**
     * 短信验证码登录
     * phone            手机号
     * code             短信验证码
     */
    Observable<HttpResult<LoginRp>> checkLogin(String phone, String code);

    /**
     * QQ 、 微信登录
     * type             微信 - wechat ; QQ - qq
     * openid           第三方性预留
     */
    Observable<HttpResult<LoginRp>> partyLogin(String type, String openid);

    /**
     * 检查手机号是否绑定
     * token            登录后返回token
     */
    Observable<HttpResult<Bound>> checkPhonebind(String token);

    /**
     * 绑定手机接口
     * token            登录后返回的token
     * phone            手机号
     * code             验证码
     */
    Observable<HttpResult<Object>> bindPhone(String token, String phone, String code);

    /**
     * 设置用户信息
     * token            登录后返回的token
     * type             信息类型 gender - 性别 ； grade - 年级
     * info             gender – “ ”、1、2 ； grade – 1、2、3、4、5、6、7、8、9
     */
    Observable<HttpResult<LoginRp>> setInfo(String token, String type, String info);

    /**
     * 获取用户信息
     * token            登录后返回的token
     */
    Observable<HttpResult<LoginRp>> getUserInfo(String token);

    /**
     * 同意协议接口
     * token            登录后返回的token
     */
    Observable<HttpResult<Object>> agreeterms(String token);

    /**
     * 标记设置完毕接口
     * token            登录后返回的token
     */
    Observable<HttpResult<Object>> userSetFinish(String token);

}
