/* Stand-in for the Ximalaya open SDK, written from the app's calls (xmly package and IDownloadManager): the download state IDownloadManager returns; no caller names a state, so none is listed. */
package com.ximalaya.ting.android.sdkdownloader.downloadutil;

public enum DownloadState {
}
