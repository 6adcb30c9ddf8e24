/*
 * Pairs the two check-in requests, each keyed by the user token, with the view callbacks that
 * receive a success flag and the response; OtherPresenter passes null data whenever the flag is
 * false.
 */
package com.welvafen.greatclass.mine.mvp.contract;

import com.welvafen.base.mvp.IBaseView;
import com.welvafen.greatclass.mine.net.response.HasSignCheck;
import com.welvafen.greatclass.mine.net.response.SignCheck;

public class CheckInContract {

    public interface IPrensenter {
        void checkin(String token);
        void hasCheckin(String token);

    }

    public interface OtherIView extends IBaseView {
        void successCheckin(boolean isSuccess, SignCheck data);

        void successHasCheckin(boolean isSuccess, HasSignCheck data);
    }


}
