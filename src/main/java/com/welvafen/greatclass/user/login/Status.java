/*
 * Operations whose behaviour depends on the login state; LoginStatus and LogoutStatus implement
 * them, and LoginManager sends each call to whichever of the two it currently holds.
 */
package com.welvafen.greatclass.user.login;

public interface Status {

    boolean isLogin();

    void login(String mobile, String password, LoginCallback callback);

    void checkLogin(String code, String token, LoginCallback callback);

    void partyLogin(String code, String authCode, LoginCallback callback);

    void logout(boolean isSilent, LoginCallback callback);


}
