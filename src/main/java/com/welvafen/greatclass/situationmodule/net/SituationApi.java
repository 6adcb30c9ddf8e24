/*
 * Declares the error-log endpoint as a Retrofit interface. Both overloads call GET user/errorlogs
 * and send the token as a header. The short form adds only limit as a query parameter, and the
 * long form adds subject, page and limit.
 */
package com.welvafen.greatclass.situationmodule.net;

import com.welvafen.base.entity.HttpResult;
import com.welvafen.greatclass.situationmodule.net.response.ErrorLog;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface SituationApi {
    @GET("user/errorlogs")
    Observable<HttpResult<ErrorLog>> getErrorlogs(@Header("token") String token, @Query("limit") int limit);

    @GET("user/errorlogs")
    Observable<HttpResult<ErrorLog>> getErrorlogs(@Header("token") String token, @Query("subject") int subject, @Query("page") int page, @Query("limit") int limit);
}
