/* Stand-in for the Ximalaya open SDK, written from the app's calls (xmly package and IDownloadManager): the HTTP settings IDownloadManager.setHttpConfig takes; nothing sets any, so it has no members. */
package com.ximalaya.ting.android.opensdk.httputil;

public class Config {
}
