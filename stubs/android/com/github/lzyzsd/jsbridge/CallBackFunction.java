/* Stand-in for JsBridge (com.github.lzyzsd.jsbridge), which no registry here serves: written from the app's calls (HomeWorkActivity): the page's answer to a callHandler, on the main thread. */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
