/*
 * Defines the user-profile operations callers use, taking plain strings and a File so they never
 * build HTTP parts themselves; MineUserModelImpl implements them.
 */
package com.welvafen.greatclass.mine.net;

import com.welvafen.base.entity.HttpResult;
import com.welvafen.greatclass.mine.net.response.UserBean;
import com.welvafen.greatclass.mine.net.response.UserInfoHeader;

import io.reactivex.Observable;

import java.io.File;

public interface MineUserModel  {

    Observable<HttpResult<UserBean>> getMineUserData(String token);


    Observable<HttpResult<UserBean>> setUserData(String token,String type,String info);


    Observable<HttpResult<UserInfoHeader>> setUserHeader(String token,File file);


}
