/* Stand-in for the Youdao SDK, written from the app's calls (BatchLogUploader): the status of a finished postRequestSync. */
package com.youdao.sdk.common.network;

public class DownloadResponse {
    private final int statusCode;

    DownloadResponse(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
