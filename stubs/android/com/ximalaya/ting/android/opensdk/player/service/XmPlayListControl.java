/* Stand-in for the Ximalaya open SDK, written from the app's calls (xmly package and IDownloadManager): the play modes XmPlayerManager follows when a track ends. */
package com.ximalaya.ting.android.opensdk.player.service;

public final class XmPlayListControl {
    private XmPlayListControl() {
    }

    public enum PlayMode {
        /** in order, stop after the last track */
        PLAY_MODEL_LIST,
        /** in order, the last track is followed by the first */
        PLAY_MODEL_LIST_LOOP,
        /** the current track again */
        PLAY_MODEL_SINGLE,
        /** a random track of the list */
        PLAY_MODEL_RANDOM
    }
}
