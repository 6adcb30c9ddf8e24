/*
 * Declares the contract between the main screen's presenter and its views. IPresenter lists the
 * requests, and each nested view interface receives the results of one group of them.
 * MainPresenter holds a single view and casts it for each request. A view that triggers order,
 * version, push-registration, phone-bind or user-info requests must therefore implement the
 * matching interface, or the cast fails at runtime.
 */
package com.welvafen.greatclass.main.ui.contract;

import com.welvafen.base.mvp.IBaseView;
import com.welvafen.greatclass.main.ui.net.resoponse.Bound;
import com.welvafen.greatclass.main.ui.net.update.UpdateInfo;
import com.welvafen.greatclass.user.net.response.UserInfo;
import com.welvafen.greatclass.wxpaymodule.net.response.CloseOrder;
import com.welvafen.greatclass.wxpaymodule.net.response.OrderList;
import com.welvafen.greatclass.wxpaymodule.net.response.Wxpay;

public class MainContract {


    public interface MainIView extends IBaseView {
        /**
         * success is true only when the response carried a non-null order list; otherwise
         * orderList is null.
         */
        void successGetUnpaidOrder(boolean success, OrderList orderList);

        void successCloseUnpaidOrder(boolean success, CloseOrder closeOrder);

        void successPayUnpaidOrder(boolean success, Wxpay wxpay);

        void faileGetUnpaidOrder(String msg);

    }


    public interface VersionUpdateIView extends IBaseView {
        void onGetVersionSuccess(UpdateInfo updateInfo);

        void onGetVersionFile(String msg);
    }

    public interface GetInfoIView extends IBaseView {
        void onSuccess(UserInfo userInfo);

        void onFile(String msg);
    }


    public interface PhoneBindIView extends IBaseView {
        void successIsBind(Bound bound);

        void faileIsBind(String msg);
    }

    public interface RegistrationIDView extends IBaseView {
        /**
         * On failure, data carries the error message string rather than a response object.
         */
        void successRegistrationID(boolean success, Object data);
    }

    public interface IPresenter {
        void getUnpaidOrder(String token);

        void closeUnpaidOrder(String token, String orderNo);

        void payUnpaidOrder(String token, String orderNo, String platform);

        void updateVersion();

        void getRegistrationID(String token, int deviceToken, String RegistrationID);

        void checkPhonebind(String token);

        void getUserInfo(String token);
    }
}
