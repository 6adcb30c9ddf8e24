/*
 * Declares the HTTP endpoints for reading and setting the user's profile data and for uploading a
 * profile photo. Each returns an RxJava Observable of an HttpResult wrapper, and here the token
 * always travels as a request header.
 */
package com.welvafen.greatclass.mine.net;

import com.welvafen.base.entity.HttpResult;
import com.welvafen.greatclass.mine.net.response.UserBean;
import com.welvafen.greatclass.mine.net.response.UserInfoHeader;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface MineUserApi {

    @GET("user/getuserinfo?")
    Observable<HttpResult<UserBean>> getMineUserData(@Header("token")String token);

    /**
     * The field to set is chosen by type and its value is sent as the info query parameter, so
     * both end up in the URL.
     */
    @GET("user/setuserinfo")
    Observable<HttpResult<UserBean>> setUserData(@Header("token")String token                                      ,@Query("type")String type
                                                           ,@Query("info")String ifno);


    /**
     * Multipart upload: the caller must build the part, as MineUserModelImpl does from a File.
     */
    @Multipart
    @POST("user/setphoto?")
    Observable<HttpResult<UserInfoHeader>> setUserHeader(@Header("token")String token,@Part MultipartBody.Part file);






}
