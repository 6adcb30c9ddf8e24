/* Stand-in for the Ximalaya open SDK, written from the app's calls (xmly package and IDownloadManager): a progress callback named by IDownloadManager; nothing calls into it, so it has no methods. */
package com.ximalaya.ting.android.sdkdownloader.downloadutil;

public interface ITransferFileProgress {
}
