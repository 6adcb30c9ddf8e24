/*
 * Lazily creates and caches one service instance per API interface through HttpService, so every
 * model call reuses the same MineUserApi or OtherApi object.
 */
package com.welvafen.greatclass.mine.net;

import com.welvafen.base.net.HttpService;

public class ApiHelp {

    public static MineUserApi mineUserApi;   public static OtherApi otherApi;

    public static MineUserApi getMineUserApi(){
        // Null means not yet built; the first caller creates it, and later calls return the cached
        // field.
        if (mineUserApi == null){
            mineUserApi = HttpService.instance().getService(MineUserApi.class);
        }
        return mineUserApi;
    }

    public static OtherApi getOtherApi(){
        if (otherApi == null){
            otherApi = HttpService.instance().getService(OtherApi.class);
        }
        return otherApi;
    }


}
