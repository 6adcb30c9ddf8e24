/*
 * Implements OtherModel as thin pass-throughs: each method takes the cached OtherApi from ApiHelp,
 * passes the token unchanged and composes the result with RxSchedulersHelper.io_main. It does not
 * extend HBaseRequest, as no method here uploads a body.
 */
package com.welvafen.greatclass.mine.net;

import com.welvafen.base.entity.HttpResult;
import com.welvafen.base.rxjava.RxSchedulersHelper;
import com.welvafen.greatclass.mine.net.response.HasSignCheck;
import com.welvafen.greatclass.mine.net.response.LevelTypes;
import com.welvafen.greatclass.mine.net.response.OrderList;
import com.welvafen.greatclass.mine.net.response.PointTaskList;
import com.welvafen.greatclass.mine.net.response.SignCheck;

import io.reactivex.Observable;

public class OtherModelImpl  implements  OtherModel{
    @Override
    public Observable<HttpResult<OrderList>> getOrderList(String token) {
        return ApiHelp.getOtherApi().getOrderList(token).compose(RxSchedulersHelper.io_main());
    }

    @Override
    public Observable<HttpResult<PointTaskList>> getPointTask(String token) {
        // Name mismatch: getPointTask forwards to the API's getPointList.
        return ApiHelp.getOtherApi().getPointList(token).compose(RxSchedulersHelper.io_main());
    }

    @Override
    public Observable<HttpResult<LevelTypes>> getLevelTypes(String token) {
        return ApiHelp.getOtherApi().getLevelTypes(token).compose(RxSchedulersHelper.io_main());
    }

    @Override
    public Observable<HttpResult<SignCheck>> checkin(String token) {
        // checkin and hasCheckin hit the same endpoint; which method is called decides whether the
        // body is read as SignCheck or HasSignCheck.
        return ApiHelp.getOtherApi().checkin(token).compose(RxSchedulersHelper.io_main());
    }

    @Override
    public Observable<HttpResult<HasSignCheck>> hasCheckin(String token) {
        return ApiHelp.getOtherApi().hasCheckin(token).compose(RxSchedulersHelper.io_main());
    }
}
