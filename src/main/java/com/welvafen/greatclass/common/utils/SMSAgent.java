/*
 * Wraps the SMS SDK's verification-code calls in one shared agent that reports results to a single
 * registered callback. register stores the callback, builds a Handler on the calling thread and
 * hooks the SDK event handler once. SDK events are forwarded through that Handler, so callbacks
 * run on the registering thread's looper. getSMSCode and checkSMSCode require register first, and
 * unregister only takes effect for the callback currently registered.
 */
package com.welvafen.greatclass.common.utils;

import android.os.Handler;
import android.os.Message;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class SMSAgent {
    private static SMSAgent instance;

    /**
     * Lazily creates the shared instance and locks only around the first creation.
     */
    public static SMSAgent getInstance() {
        if (instance == null) {
            synchronized (SMSAgent.class) {
                if (instance == null) {
                    instance = new SMSAgent();
                }
            }
        }

        return instance;
    }

    public interface SMSCallback {
        void onSMSSuccess(int what, String message);

        void onSMSFaile(int what, String message);
    }

    private SMSCallback callback;
    private Handler handler;
    /**
     * True while the event handler is hooked into the SDK; it prevents double registration and
     * gates the request methods.
     */
    private boolean ready = false;

    /**
     * Packs event, result and data into a Message so the SDK's answer is handled on the Handler's
     * thread; this relies on register having created the Handler.
     */
    private final EventHandler eventHandler = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            super.afterEvent(event, result, data);
            Message msg = new Message();
            msg.arg1 = event;
            msg.arg2 = result;
            msg.obj = data;
            handler.sendMessage(msg);
        }
    };

    public void register(SMSCallback callback) {
        this.callback = callback;
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                int event = msg.arg1;
                int result = msg.arg2;
                Object data = msg.obj;
                String error = null;
                // On failure, data is a Throwable whose message is parsed as JSON for its
                // description; a message that is not JSON leaves error null.
                if (result != SMSSDK.RESULT_COMPLETE) {
                    Throwable throwable = (Throwable) data;
                    String massage = throwable.getMessage();
                    try {
                        JSONObject jsonObject = new JSONObject(massage);
                        error = jsonObject.optString("description");
                    } catch (JSONException e) {
                        error = null;
                    }
                }
                // The what code is 1 for requesting a code and 2 for submitting one; other events
                // are ignored.
                if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    if (result == SMSSDK.RESULT_COMPLETE) {
                        SMSAgent.this.callback.onSMSSuccess(1, "获取验证码成功");
                    } else {
                        SMSAgent.this.callback.onSMSFaile(1, error);
                    }
                } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    if (result == SMSSDK.RESULT_COMPLETE) {
                        SMSAgent.this.callback.onSMSSuccess(2, "验证码验证成功");
                    } else {
                        SMSAgent.this.callback.onSMSFaile(2, error);
                    }
                }

                return false;
            }
        });
        // Later register calls only replace the callback and the Handler, so the SDK never holds
        // this event handler twice.
        if (!ready) {
            SMSSDK.registerEventHandler(eventHandler);
        }
        ready = true;
    }

    /**
     * 只有当前注册的页面才能注销，后面关闭的页面不影响已回到前台的页面
     */
    public void unregister(SMSCallback callback) {
        // A page that closes after another has registered passes a different callback and changes
        // nothing.
        if (ready && this.callback == callback) {
            SMSSDK.unregisterAllEventHandler();
            handler.removeCallbacksAndMessages(null);
            this.callback = null;
            ready = false;
        }
    }

    public void getSMSCode(String phone) {
        if (!ready) {
            throw new RuntimeException("SMSAgent::register::Invoke register(SMSCallback) first!");
        }
        // The country code is fixed to 86.
        SMSSDK.getVerificationCode("86", phone);
    }

    public void checkSMSCode(String phone, String code) {
        if (!ready) {
            throw new RuntimeException("SMSAgent::register::Invoke register(SMSCallback) first!");
        }
        SMSSDK.submitVerificationCode("86", phone, code);
    }
}
