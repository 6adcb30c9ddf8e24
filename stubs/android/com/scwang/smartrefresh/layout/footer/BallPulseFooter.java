/* Stand-in for SmartRefreshLayout 1.x: its BallPulseFooter. Its 2.x counterpart (io.github.scwang90:refresh-footer-ball)
   is not among libs/pom.xml's libraries, so it is handed on to the served 2.x classics footer
   (io.github.scwang90:refresh-footer-classics) instead: text and arrow rather than pulsing balls. */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.footer.ClassicsFooter;

public class BallPulseFooter extends ClassicsFooter {
    public BallPulseFooter(Context context) {
        super(context);
    }

    public BallPulseFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
