/* Stand-in for the Youdao SDK, written from the app's calls (the requesters read only name()): what the HttpHelpers report. */
package com.youdao.sdk.app;

public enum HttpErrorCode {
    /** the request failed, or the status was not 200 */
    HTTP_REQUEST_ERROR,
    /** the app's SERVICE_API setting is missing */
    NO_SERVICE_API
}
