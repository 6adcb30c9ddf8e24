/* Stand-in for the Ximalaya open SDK, written from the app's calls (xmly package and IDownloadManager): the download manager the app hands to XmPlayerManager.setCommonBusinessHandle; this app downloads nothing, so it is only the singleton. */
package com.ximalaya.ting.android.sdkdownloader;

public class XmDownloadManager {
    private static XmDownloadManager instance;

    private XmDownloadManager() {
    }

    public static synchronized XmDownloadManager getInstance() {
        if (instance == null) {
            instance = new XmDownloadManager();
        }
        return instance;
    }
}
