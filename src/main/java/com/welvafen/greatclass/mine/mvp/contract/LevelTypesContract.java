/*
 * Declares the level-types request keyed by user token and the view callback that receives a
 * success flag with the LevelTypes response.
 */
package com.welvafen.greatclass.mine.mvp.contract;

import com.welvafen.base.mvp.IBaseView;
import com.welvafen.greatclass.mine.net.response.LevelTypes;

public class LevelTypesContract {

    public interface IPrensenter {

        void getLevelTypes(String token);

    }

    public interface OtherIView extends IBaseView {

        void successGetLevelTypes(boolean isSuccess, LevelTypes data);

    }


}
