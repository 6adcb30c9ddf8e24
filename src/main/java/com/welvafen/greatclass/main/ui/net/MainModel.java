/*
 * Model layer the presenter depends on, exposing the same seven calls as MainApi with identical
 * return types so the presenter never touches Retrofit directly.
 */
package com.welvafen.greatclass.main.ui.net;

import com.welvafen.base.entity.HttpResult;
import com.welvafen.greatclass.main.ui.net.resoponse.Bound;
import com.welvafen.greatclass.main.ui.net.update.UpdateInfo;
import com.welvafen.greatclass.user.net.response.LoginRp;
import com.welvafen.greatclass.wxpaymodule.net.response.CloseOrder;
import com.welvafen.greatclass.wxpaymodule.net.response.OrderList;
import com.welvafen.greatclass.wxpaymodule.net.response.Wxpay;

import io.reactivex.Observable;

public interface MainModel {
    /**
     * Returns the unpaid-order list for the user who owns token.
     */
    Observable<HttpResult<OrderList>> getUnPaidOrder(String token);

    Observable<HttpResult<CloseOrder>> closeUnPaidOrder(String token, String order_no);

    Observable<HttpResult<Wxpay>> payUnPaidOrder(String token, String order_no, String platform);

    Observable<HttpResult<UpdateInfo>> updateVersion();

    /**
     * The payload is typed as plain Object; the presenter only tests it for null.
     */
    Observable<HttpResult<Object>> getRegistrationID(String token, int device_token, String RegistrationID);

    Observable<HttpResult<Bound>> checkPhonebind(String token);

    Observable<HttpResult<LoginRp>> getUserInfo(String token);
}
