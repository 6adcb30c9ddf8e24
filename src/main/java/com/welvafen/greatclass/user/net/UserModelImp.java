/*
 * Implements UserModel by forwarding every call to the UserApi service cached in ApiHelp and
 * composing each returned Observable with RxSchedulersHelper.io_main() before handing it back.
 * Most methods pass their arguments through unchanged. setNewPassword and register MD5-encode
 * passwords first. checkLogin and partyLogin fill in fixed query values the caller never supplies.
 * Callers see only UserModel, so its signatures can stay shorter than the UserApi ones.
 */
package com.welvafen.greatclass.user.net;

import com.welvafen.base.entity.HttpResult;
import com.welvafen.base.net.HBaseRequest;
import com.welvafen.base.rxjava.RxSchedulersHelper;
import com.welvafen.base.utils.MD5Encoder;
import com.welvafen.greatclass.user.net.response.Bound;
import com.welvafen.greatclass.user.net.response.Check;
import com.welvafen.greatclass.user.net.response.LoginRp;

import io.reactivex.Observable;

public class UserModelImp extends HBaseRequest implements UserModel {

    /**
     * Builds a new UserModelImp on each call rather than caching one; the class declares no fields
     * of its own, and the Retrofit service it uses is cached in ApiHelp.
     */
    public static UserModel getInstance() {
        return new UserModelImp();
    }

    @Override
    public Observable<HttpResult<Check>> registerCheckPhone(String phone) {
        return ApiHelp.getUserApiService().registerCheckPhone(phone)
                .compose(RxSchedulersHelper.io_main());
    }

    @Override
    public Observable<HttpResult<Check>> forgetCheckPhone(String phone) {
        return ApiHelp.getUserApiService().forgetCheckPhone(phone)
                .compose(RxSchedulersHelper.io_main());
    }

    @Override
    public Observable<HttpResult<Check>> setNewPassword(String phone, String password) {
        // Only the password goes through MD5Encoder, so the server receives its hash; the phone is
        // sent as given.
        return ApiHelp.getUserApiService().forgetPassword(phone, MD5Encoder.encode(password))
                .compose(RxSchedulersHelper.io_main());
    }

    @Override
    public Observable<HttpResult<LoginRp>> register(String phone, String password, String rpassword) {
        // The password and its confirmation are each MD5-encoded separately, so equal plain inputs
        // are sent as equal hashes.
        return ApiHelp.getUserApiService().register(phone, MD5Encoder.encode(password), MD5Encoder.encode(rpassword))
                .compose(RxSchedulersHelper.io_main());
    }

    @Override
    public Observable<HttpResult<LoginRp>> login(String phone, String password) {
        return ApiHelp.getUserApiService().login(phone, password)
                .compose(RxSchedulersHelper.io_main());
    }

    @Override
    public Observable<HttpResult<LoginRp>> checkLogin(String phone, String code) {
        // Sends device_type as the fixed "1" and type as "phone", which UserApi documents as
        // always phone for SMS-code login; it uses the same account/login path as the other login
        // methods.
        return ApiHelp.getUserApiService().checkLogin(phone, "1", code, "phone")
                .compose(RxSchedulersHelper.io_main());
    }

    @Override
    public Observable<HttpResult<LoginRp>> partyLogin(String type, String openid) {
        // Also sends device_type "1", as checkLogin does, while type carries the caller's wechat
        // or qq value.
        return ApiHelp.getUserApiService().partyLogin(type, "1", openid)
                .compose(RxSchedulersHelper.io_main());
    }

    @Override
    public Observable<HttpResult<Bound>> checkPhonebind(String token) {
        return ApiHelp.getUserApiService().checkPhonebind(token)
                .compose(RxSchedulersHelper.io_main());
    }

    @Override
    public Observable<HttpResult<Object>> bindPhone(String token, String phone, String code) {
        return ApiHelp.getUserApiService().bindPhone(token, phone, code)
                .compose(RxSchedulersHelper.io_main());
    }

    @Override
    public Observable<HttpResult<LoginRp>> setInfo(String token, String type, String info) {
        return ApiHelp.getUserApiService().setInfo(token, type, info)
                .compose(RxSchedulersHelper.io_main());
    }

    @Override
    public Observable<HttpResult<LoginRp>> getUserInfo(String token) {
        return ApiHelp.getUserApiService().getUserInfo(token)
                .compose(RxSchedulersHelper.io_main());
    }

    @Override
    public Observable<HttpResult<Object>> agreeterms(String token) {
        return ApiHelp.getUserApiService().agreeterms(token)
                .compose(RxSchedulersHelper.io_main());
    }

    @Override
    public Observable<HttpResult<Object>> userSetFinish(String token) {
        return ApiHelp.getUserApiService().userSetFinish(token)
                .compose(RxSchedulersHelper.io_main());
    }
}
