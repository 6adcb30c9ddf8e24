/* Stand-in for the Ximalaya open SDK, written from the app's calls (xmly package and IDownloadManager): a downloaded album with its tracks as IDownloadManager lists it; nothing reads it, so it has no members. */
package com.ximalaya.ting.android.sdkdownloader.model;

public class XmDownloadAlbumHaveTracks {
}
