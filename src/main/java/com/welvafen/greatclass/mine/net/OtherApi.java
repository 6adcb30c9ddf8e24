/*
 * Declares endpoints for order history, points tasks, the level table and daily check-in. Unlike
 * MineUserApi, every method here sends the token as a query parameter, not a header. checkin and
 * hasCheckin use the same path and differ only in the type the body is parsed into.
 */
package com.welvafen.greatclass.mine.net;

import com.welvafen.base.entity.HttpResult;
import com.welvafen.greatclass.mine.net.response.HasSignCheck;
import com.welvafen.greatclass.mine.net.response.LevelTypes;
import com.welvafen.greatclass.mine.net.response.OrderList;
import com.welvafen.greatclass.mine.net.response.PointTaskList;
import com.welvafen.greatclass.mine.net.response.SignCheck;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface OtherApi {

    /**
     * POST, yet the only data is the token in the query string; no request body is sent.
     */
    @POST("pay/orderrecordlist?")
    Observable<HttpResult<OrderList>> getOrderList(@Query("token") String token);

    @POST("pointsreward/getpointsrewardtask?")
    Observable<HttpResult<PointTaskList>> getPointList(@Query("token") String token);


    @GET("level/getlevellist?")
    Observable<HttpResult<LevelTypes>> getLevelTypes(@Query("token") String token);


    //用户签到，返回签到信息
    @GET("system/dailycheckin?")
    Observable<HttpResult<SignCheck>> checkin(@Query("token") String token);


    //查询当天是否签到
    @GET("system/dailycheckin?")
    Observable<HttpResult<HasSignCheck>> hasCheckin(@Query("token") String token);




}
