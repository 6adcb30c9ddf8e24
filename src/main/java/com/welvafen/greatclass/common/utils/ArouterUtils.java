/*
 * Collects the ARouter route paths that modules use to open each other's activities and obtain
 * services, plus two helpers on the ARouter singleton. The first path segment of each constant is
 * the route group ARouter loads it from. getService resolves a provider by class, and
 * intentSettingActivity opens the settings page by path.
 */
package com.welvafen.greatclass.common.utils;

import com.alibaba.android.arouter.launcher.ARouter;

public class ArouterUtils {
    /**
     * Each path must equal the one declared in the target's Route annotation, or navigation finds
     * no route.
     */
    public static final String MODULE_USER_FORGETACTIVITY = "/login/ForgetPhoneCheckActivity";
    public static final String MODULE_USER_SERVERACTIVITY = "/login/ServerInfoActivity";
    public static final String MODULE_USER_PROTECTACTIVITY = "/login/InfoProtectActivity";


    public static final String MODULE_MAIN_COURSE = "/homemodule/CourseActivity";
    public static final String MODULE_MAIN_COURSECH = "/homemodule/CourseCHActivity";

    public static final String MODULE_WXPAY_BUY_COURSE = "/wxpaymodule/CourseBuyActivity";
    public static final String MODULE_WXPAY_SERVIER = "/wxpaymodule/WXpayActivity";

    public static final String MODULE_MINE_ORDER = "/minemodule/OrderActivity";

    public static final String MODULE_VIDEO_SEE_MORE_ACTIVITY = "/video/VideoSeeMoreActivity";
    public static final String MODULE_VIDEO_DETAIL_LIST_ACTIVITY = "/video/VideoDetailsListActivity";

    public static final String MODULE_HOMEWORK_CAMERA = "/HomeworkModule/CameraActivity";

    public static final String MODULE_XMLY_ABLUMLIST = "/xmly/XmlyListActivity";
    public static final String MODULE_XMLY_PLAYTRACK = "/xmly/TrackPlayActivity";

    public static final String MODULE_LOGIN_MAIN = "/user/CheckLoginActivity";

    public static final String MODULE_MAIN = "/mainmodule/MainActivity";

    public static final String MODULE_BOOK_MAIN = "/bookmodule/BookActivity";

    public static final String MODULE_VIDEO_ACTIVITY = "/video/VideoActivity";

    public static final String MODULE_FLASHCARD_CARDGROUP = "/flashcard/FlashCardGroupActivity";
    public static final String MODULE_FLASHCARD_CARDDETAIL = "/flashcard/FlashGroupListActivity";

    public static final String MODULE_USER_LEADACTIVITY = "/user/LeadActivity";
    public static final String MODULE_USER_SETTINGACTIVITY = "/user/SettingActivity";

    public static final String MODULE_HOME_SERVICE = "/home/HomeService";
    public static final String MODULE_FIND_SERVICE = "/find/FindService";
    public static final String MODULE_USER_SERVICE = "/user/UserService";

    public static final String MODULE_VIDEO_SERVICE = "/video/VideoService";

    /**
     * Asks the ARouter singleton for the provider registered for the given class; the generic T
     * lets a caller pass an interface and get it back typed.
     */
    public static <T> T getService(Class<? extends T> service) {
        return ARouter.getInstance().navigation(service);
    }

    /**
     * Builds a postcard for the settings route and navigates with no extras or flags, so ARouter
     * must be initialised first.
     */
    public static void intentSettingActivity() {
        ARouter.getInstance()
                .build(MODULE_USER_SETTINGACTIVITY).navigation();
    }

}
