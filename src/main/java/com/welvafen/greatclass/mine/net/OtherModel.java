/*
 * Lists the token-only queries behind orders, points tasks, levels and check-in as Observables of
 * HttpResult, so callers depend on this interface rather than on OtherApi.
 */
package com.welvafen.greatclass.mine.net;

import com.welvafen.base.entity.HttpResult;
import com.welvafen.greatclass.mine.net.response.HasSignCheck;
import com.welvafen.greatclass.mine.net.response.LevelTypes;
import com.welvafen.greatclass.mine.net.response.OrderList;
import com.welvafen.greatclass.mine.net.response.PointTaskList;
import com.welvafen.greatclass.mine.net.response.SignCheck;

import io.reactivex.Observable;

public interface OtherModel {

    Observable<HttpResult<OrderList>> getOrderList(String token);

    /**
     * Backed by OtherApi.getPointList despite the different name.
     */
    Observable<HttpResult<PointTaskList>> getPointTask(String token);

    Observable<HttpResult<LevelTypes>> getLevelTypes(String token);

    Observable<HttpResult<SignCheck>> checkin(String token);

    Observable<HttpResult<HasSignCheck>> hasCheckin(String token);


}
