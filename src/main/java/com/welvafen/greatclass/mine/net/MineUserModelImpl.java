/*
 * Implements MineUserModel by forwarding each call to the shared MineUserApi from ApiHelp and
 * composing every Observable with the RxSchedulersHelper.io_main transformer. Arguments pass
 * through unchanged except the photo File.
 */
package com.welvafen.greatclass.mine.net;

import com.welvafen.base.entity.HttpResult;
import com.welvafen.base.net.HBaseRequest;
import com.welvafen.base.rxjava.RxSchedulersHelper;
import com.welvafen.greatclass.mine.net.response.UserBean;
import com.welvafen.greatclass.mine.net.response.UserInfoHeader;

import io.reactivex.Observable;

import java.io.File;

public class MineUserModelImpl extends HBaseRequest implements MineUserModel{


    @Override
    public Observable<HttpResult<UserBean>> getMineUserData(String token) {
        return ApiHelp.getMineUserApi().getMineUserData(token).compose(RxSchedulersHelper.io_main());
    }

    @Override
    public Observable<HttpResult<UserBean>> setUserData(String token, String type, String info) {
        return ApiHelp.getMineUserApi().setUserData(token,type,info).compose(RxSchedulersHelper.io_main());
    }

    @Override
    public Observable<HttpResult<UserInfoHeader>> setUserHeader(String token, File file) {
        // The inherited getRequestBodyImage turns the File into the multipart part that
        // MineUserApi expects before the request is built.
        return ApiHelp.getMineUserApi().setUserHeader(token,getRequestBodyImage(file)).compose(RxSchedulersHelper.io_main());
    }
}
