/*
 * Declares three profile requests, all keyed by token: fetching the user, setting a named field to
 * a value, and sending a File as the header. The view gets one callback per request with a success
 * flag and the response, which MineUserPresenter sets to null on failure.
 */
package com.welvafen.greatclass.mine.mvp.contract;

import com.welvafen.base.mvp.IBaseView;
import com.welvafen.greatclass.mine.net.response.UserBean;
import com.welvafen.greatclass.mine.net.response.UserInfoHeader;

import java.io.File;

public class MineUserContract {

    public interface IPrensenter {
        void getMineUserData(String token);

        void setMineUserData(String token, String fileld, String fileldValue);

        void setMineUserHeader(String token, File file);
    }

    public interface MineUserIView extends IBaseView {
        void successMineUser(boolean isSuccess, UserBean data);

        void successSetUser(boolean isSuccess, UserBean data);

        void successSetHeader(boolean isSuccess, UserInfoHeader data);
    }


}
