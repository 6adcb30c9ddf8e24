/*
 * Declares the order-list request keyed by token and the view callback that receives a success
 * flag with the OrderList response.
 */
package com.welvafen.greatclass.mine.mvp.contract;

import com.welvafen.base.mvp.IBaseView;
import com.welvafen.greatclass.mine.net.response.OrderList;

public class OtherContract {

    public interface IPrensenter {
        void getOrderList(String token);

    }

    public interface OtherIView extends IBaseView {

        void successGetOrderList(boolean isSuccess, OrderList data);

    }


}
