/*
 * Stand-in for the anyRTC SDK's CallbackMessage (not served by any registry here), written from the
 * SDK Java layer's calls: what the native player posts to ARMediaPlayer.postEvent, the message kind
 * (what), state, error, value and metadata, and a weak reference to the ARMediaPlayer it is for.
 */
package org.ar.rtc.mediaplayer;

public class CallbackMessage {
    private final int what;
    private final int state;
    private final int error;
    private final int value;
    private final byte[] info;
    private final Object nativePlayer;

    public CallbackMessage(int what, int state, int error, int value, byte[] info, Object nativePlayer) {
        this.what = what;
        this.state = state;
        this.error = error;
        this.value = value;
        this.info = info;
        this.nativePlayer = nativePlayer;
    }

    public int getWhat() {
        return what;
    }

    public int getState() {
        return state;
    }

    public int getError() {
        return error;
    }

    public int getValue() {
        return value;
    }

    public byte[] getInfo() {
        return info;
    }

    public Object getNativePlayer() {
        return nativePlayer;
    }
}
