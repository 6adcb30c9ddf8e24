/*
 * Callback for the outcome of a login operation: an integer code on success, or an error message.
 */
package com.welvafen.greatclass.user.login;

public interface LoginCallback {
    void onSuccess(int position);

    void onFaile(String errMsg);
}
