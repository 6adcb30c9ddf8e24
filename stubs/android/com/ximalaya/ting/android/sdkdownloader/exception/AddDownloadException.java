/* Stand-in for the Ximalaya open SDK, written from the app's calls (xmly package and IDownloadManager): the failure type of IDownloadManager's download callbacks. */
package com.ximalaya.ting.android.sdkdownloader.exception;

public class AddDownloadException extends Exception {
    public AddDownloadException(String message) {
        super(message);
    }
}
