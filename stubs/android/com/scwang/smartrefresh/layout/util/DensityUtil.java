/* Stand-in for SmartRefreshLayout 1.x: DensityUtil, handed on to the served 2.x kernel's SmartUtil. */
package com.scwang.smartrefresh.layout.util;

import com.scwang.smart.refresh.layout.util.SmartUtil;

public class DensityUtil {
    public static int dp2px(float dpValue) {
        return SmartUtil.dp2px(dpValue);
    }
}
