/*
 * Exception carrying a numeric code and a user-facing message for network calls. The two
 * server-code constructors give codes 70 and 0 fixed messages and otherwise keep the given text.
 * The third constructor maps a thrown cause to a negative code or an HTTP status. Every
 * constructor ends in goLogin, so creating one with code 0 opens the login check route.
 */
package com.welvafen.base.net;

import android.net.ParseException;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

public class HttpException extends Exception {

    /**
     * Negative values come from local failures: -1024 parse, -1 connect, -2 unknown host, -3
     * timeout, -4 I/O, -5 anything else. Other values are server codes or HTTP statuses.
     */
    public int code;
    public String displayMsg = "";


    /**
     * No detail message is passed to super here, so getMessage returns null, unlike the
     * three-argument form.
     */
    public HttpException(int code, String msg) {
        if (code == 70) {
            this.code = code;
            this.displayMsg = "登录失败";
        } else if (code == 0) {
            this.code = code;
            this.displayMsg = "请先登录";
        } else {
            this.code = code;
            this.displayMsg = msg;
        }
        goLogin(code);
    }

    public HttpException(int code, String msg, String detailMessage) {
        super(detailMessage);
        if (code == 70) {
            this.code = code;
            this.displayMsg = "登录失败";
        } else if (code == 0) {
            this.code = code;
            this.displayMsg = "请先登录";
        } else {
            this.code = code;
            this.displayMsg = msg;
        }
        goLogin(code);
    }

    public HttpException(Throwable throwable) {
        super(throwable);
        // Parse errors are tested first. MalformedJsonException is an IOException, so checking it
        // after the IOException branch would yield -4 instead of -1024.
        if (throwable instanceof JsonParseException
                || throwable instanceof JSONException
                || throwable instanceof ParseException
                || throwable instanceof MalformedJsonException) {
            this.code = -1024;//数据解析异常
            this.displayMsg = "数据解析异常";
        } else if (throwable instanceof ConnectException) {
            this.code = -1;//网络异常
            this.displayMsg = "请检查网络环境";
        } else if (throwable instanceof UnknownHostException) {
            this.code = -2;//网络异常
            this.displayMsg = "请检查网络环境";
        } else if (throwable instanceof SocketTimeoutException) {
            this.code = -3;//连接超时
            this.displayMsg = "连接超时";
        } else if (throwable instanceof EOFException || throwable instanceof IOException) {
            this.code = -4;//IO异常
            this.displayMsg = "IO异常";
        } else if (throwable instanceof retrofit2.HttpException) {
            // A Retrofit HTTP error keeps its status as the code, for example 404 for a not-found
            // response, along with the exception's message.
            this.code = ((retrofit2.HttpException) throwable).code();
            this.displayMsg = throwable.getMessage();
        } else {
            this.code = -5;
            this.displayMsg = "未知异常";
        }
        goLogin(code);
    }

    public String getDisplayMessage() {
        return displayMsg;
    }

    public void printLogErrMsg() {
        StringBuilder builder = new StringBuilder();
        builder.append("code = " + code);
        builder.append("\n");
        builder.append("msg = " + displayMsg);
        builder.append("\n\n");
        builder.append("ERROR：");
        builder.append("\n");
        builder.append(getMessage());
    }

    /**
     * code为0(未登录)时跳转到登录检查页面
     */
    private void goLogin(int code) {
        // Runs during construction, so creating the exception navigates even if it is never
        // thrown.
        if (code == 0) {
            ARouter.getInstance().build("/user/CheckLoginActivity").navigation();
        }
    }
}
