/*
 * Pairs the presenter calls that fetch a course's error logs, whole or paged, with the view
 * callbacks that receive the result or a failure message.
 */
package com.welvafen.greatclass.situationmodule.mvp.contract;

import com.welvafen.base.mvp.IBaseView;
import com.welvafen.greatclass.situationmodule.net.response.ErrorLog;

public class SituationContract {
    public interface IPresenter {
        void getErrorLogs(String token,int course);
        void getErrorLogs(String token,int course,int page,int limit);
    }

    public interface ErrorLogsIView extends IBaseView{
        void onErrorLogsSuccess(ErrorLog errorLog);
        void onErrorLogsFaile(String s);
    }
}
