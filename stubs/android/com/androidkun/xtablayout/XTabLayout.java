/*
 * Stand-in for XTabLayout (com.androidkun:XTabLayout), which no registry here serves: handed on to the served
 * Material TabLayout (com.google.android.material.tabs). What the app calls on it (newTab, addTab, Tab.setText,
 * setOnTabSelectedListener, TabLayoutOnPageChangeListener, ViewPagerOnTabSelectedListener) it inherits.
 */
package com.androidkun.xtablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class XTabLayout extends TabLayout {
    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
