/*
 * Groups the MVP contracts of the user module: one presenter interface for registration, phone
 * binding, profile, terms, password and SMS requests, and several view interfaces that each hold
 * the result callbacks of one screen. The presenter casts its view to the interface of whichever
 * request it is answering, so a screen must implement the view interface for every request it
 * triggers.
 */
package com.welvafen.greatclass.user.mvp.contract;

import com.welvafen.base.mvp.IBaseView;
import com.welvafen.greatclass.user.net.response.UserInfo;

public final class UserContract {

    public interface IPresenter {
        void registerCheckPhone(String phone);

        void bindPhone(String bindCode, String bindPhone, String eventPhone);

        void setInfo(String token, String name, String avatar);

        void agreeterms(String token);

        void getUserInfo(String token);

        void setUserFinish(String token);

        void register(String registMobile, String flag, String password);

        void setNewPassword(String forgetMobile, String flag);

        void requestSMSCode(String mobile);

        void requestCheckSMSCode(String mobile, String code);

        void forgetCheckPhone(String mobile);
    }

    /**
     * Receives the result of the registration phone check; a failure always comes with a message,
     * either the server's or the already-registered text.
     */
    public interface RegisterIView extends IBaseView {

        void onPhoneFaile(String msg);

        void onPhoneSuccess();
    }

    /**
     * The login and settings views declare nothing beyond IBaseView.
     */
    public interface LoginIView extends IBaseView {

    }

    public interface SettingIView extends IBaseView {

    }

    /**
     * Receives the profile fetched by getUserInfo; onFile gets the server's display message on
     * failure.
     */
    public interface GetInfoIView extends IBaseView {

        void onSuccess(UserInfo info);

        void onFile(String msg);
    }

    public interface SetInfoIView extends IBaseView {

        void onSuccess(UserInfo info);

        void onFile(String msg);
    }

    /**
     * Used by bindPhone, which reports success without any data from the response.
     */
    public interface BindIView extends IBaseView {

        void onSuccess();

        void onFile(String msg);
    }

    /**
     * Shared by register and setNewPassword, and onFile may receive null instead of a message, so
     * the screen has to supply its own text in that case.
     */
    public interface PasswordIView extends IBaseView {

        void onSuccess();

        void onFile(String msg);
    }

    /**
     * Receives the forgot-password phone check; onForgetFaile is always given null.
     */
    public interface ForgetIView extends IBaseView {

        void onForgetSuccess();

        void onForgetFaile(String msg);
    }


}
