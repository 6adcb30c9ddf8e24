/*
 * Keeps the current login state object and forwards every login, code check, third-party login,
 * logout and isLogin call to it, so each call behaves according to whether the user is logged in.
 * The state objects switch the shared instance to the other state through setStatus once their
 * request succeeds.
 */
package com.welvafen.greatclass.user.login;

import com.welvafen.greatclass.user.DataCache;

public class LoginManager {
    private static LoginManager instance;
    private Status mStatus;

    /**
     * Chooses the starting state from DataCache's stored login flag; the first assignment is
     * replaced in either branch.
     */
    public LoginManager() {
        mStatus = new LogoutStatus();
        if (DataCache.isLogin()) {
            mStatus = new LoginStatus();
        } else {
            mStatus = new LogoutStatus();

        }
    }

    /**
     * The lock is taken only while instance is still null, and the second check stops two threads
     * that both passed the first check from each creating a manager.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Called by LoginStatus and LogoutStatus after a login or logout finishes, so the next
     * forwarded call reaches the new state.
     */
    public void setStatus(Status mStatus) {
        this.mStatus = mStatus;
    }

    public void login(String userName, String password, LoginCallback callback) {
        mStatus.login(userName, password, callback);
    }

    public void checkLogin(String userName, String password, LoginCallback callback) {
        mStatus.checkLogin(userName, password, callback);
    }

    public void partyLogin(String code, String authCode, LoginCallback callback) {
        mStatus.partyLogin(code, authCode, callback);
    }

    public void logout(boolean isSilent, LoginCallback callback) {
        mStatus.logout(isSilent, callback);
    }

    public boolean isLogin() {
        return mStatus.isLogin();
    }
}
