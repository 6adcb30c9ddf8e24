/*
 * Serializable message object whose eventType is set once at construction, normally from the
 * distinct integer constants below, with an optional tab index and response string attached
 * through setters.
 */
package com.welvafen.greatclass.common.event;

import java.io.Serializable;

public class EventUser implements Serializable {

    public static final int hanzi = 50;
    public static final int jisuword = 40;//极速抽屏幕词
    public static final int userUpdate = 1;
    public static final int home_update = 2;

    public static final int course_chinese = 10;
    public static final int mainFresh = 11;
    public static final int study_report = 12;

    public static final int go_viedeo = 20;
    public static final int wxpay_update = 30;
    public static final int get_response = 1000;

    /**
     * Stays 0 unless setTabIndex is called, and getTabIndex reads this same field.
     */
    public int gotab = 0;
    public int eventType;
    /**
     * Null until setResponse is called.
     */
    public String response;


    public EventUser(int eventType) {
        this.eventType = eventType;
    }


    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setTabIndex(int gotab) {
        this.gotab = gotab;
    }

    public int getTabIndex() {
        return this.gotab;
    }


}
