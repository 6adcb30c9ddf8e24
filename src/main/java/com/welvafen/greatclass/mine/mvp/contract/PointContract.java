/*
 * Declares the point-task-list request keyed by token and the view callback that receives a
 * success flag with the PointTaskList response.
 */
package com.welvafen.greatclass.mine.mvp.contract;

import com.welvafen.base.mvp.IBaseView;
import com.welvafen.greatclass.mine.net.response.PointTaskList;

public class PointContract {

    public interface IPrensenter {
        void getPointTaskList(String token);

    }

    public interface OtherIView extends IBaseView {
        void successGetPointTaskList(boolean isSuccess, PointTaskList data);
    }


}
