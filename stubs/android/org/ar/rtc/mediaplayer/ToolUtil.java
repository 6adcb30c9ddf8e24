/*
 * Stand-in for the anyRTC SDK's ToolUtil (not served by any registry here), written from the SDK
 * Java layer's calls: ARMediaPlayer's event handler turns the numbers in a native CallbackMessage
 * into PlayerConstans' enums; a number no constant carries gives UNKNOWN.
 */
package org.ar.rtc.mediaplayer;

public class ToolUtil {

    public static PlayerConstans.MediaPlayerState getMediaPlayerStateFromInt(int value) {
        for (PlayerConstans.MediaPlayerState s : PlayerConstans.MediaPlayerState.values()) {
            if (s.value == value) {
                return s;
            }
        }
        return PlayerConstans.MediaPlayerState.UNKNOWN;
    }

    public static PlayerConstans.MediaPlayerError getMediaPlayerErrorFromInt(int value) {
        for (PlayerConstans.MediaPlayerError e : PlayerConstans.MediaPlayerError.values()) {
            if (e.value == value) {
                return e;
            }
        }
        return PlayerConstans.MediaPlayerError.UNKNOWN;
    }

    public static PlayerConstans.MediaPlayerEvent getMediaPlayerEventFromInt(int value) {
        for (PlayerConstans.MediaPlayerEvent e : PlayerConstans.MediaPlayerEvent.values()) {
            if (e.value == value) {
                return e;
            }
        }
        return PlayerConstans.MediaPlayerEvent.UNKNOWN;
    }

    public static PlayerConstans.MediaPlayerMetadataType getMediaPlayerMetadataTypeFromInt(int value) {
        for (PlayerConstans.MediaPlayerMetadataType t : PlayerConstans.MediaPlayerMetadataType.values()) {
            if (t.value == value) {
                return t;
            }
        }
        return PlayerConstans.MediaPlayerMetadataType.UNKNOWN;
    }
}
