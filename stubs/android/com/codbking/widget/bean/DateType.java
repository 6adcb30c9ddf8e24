/** Stand-in for the codbking PickTime date picker (com.codbking.widget), which no registry here serves: written for this app. Only year-month-day is supported. */
package com.codbking.widget.bean;

public enum DateType {
    TYPE_YMD
}
