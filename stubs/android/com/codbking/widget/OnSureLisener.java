/** Stand-in for the codbking PickTime date picker (com.codbking.widget), which no registry here serves: written for this app. */
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {
    void onSure(Date date);
}
