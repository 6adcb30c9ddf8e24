package com.welvafen.greatclass.common.utils;

/**
 * 尺寸换算
 */
public class Utils {

    public static float dp2px(float dp) {
        return ScreenUtils.dp2px(dp);
    }
}
