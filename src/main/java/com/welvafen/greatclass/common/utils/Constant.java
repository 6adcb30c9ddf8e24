/*
 * Holds one mutable global int that starts at -1 until a caller assigns it.
 */
package com.welvafen.greatclass.common.utils;

public class Constant {
    public static int DEVICE_FIRM = -1;

}
