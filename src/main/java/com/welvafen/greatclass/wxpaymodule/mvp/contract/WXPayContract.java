/*
 * Groups the payment module's MVP interfaces: IPresenter declares the goods-list and wxpay
 * requests, and two view interfaces each receive either a result object or a failure message for
 * one of those requests.
 */
package com.welvafen.greatclass.wxpaymodule.mvp.contract;

import com.welvafen.base.mvp.IBaseView;
import com.welvafen.greatclass.wxpaymodule.net.response.Pay;
import com.welvafen.greatclass.wxpaymodule.net.response.Wxpay;

public class WXPayContract {

    public interface IPresenter {

        void getGoodsList(String type);

        void wxpay(String type, String num, String channel, int id);
    }

    public interface VIPGoodsListIView extends IBaseView {

        void successGetGoodsList(Pay goodsList);

        /**
         * The presenter passes null here when the response body is null, so implementations must
         * accept a null msg.
         */
        void faileGetGoodsList(String msg);
    }

    public interface WXPayIView extends IBaseView {

        void successwxpay(Wxpay wxpay);

        void failewxpay(String msg);
    }
}
