/*
 * Stand-in for the anyRTC SDK's PlayerConstans (not served by any registry here), written from the
 * SDK Java layer's calls: ARMediaPlayer.changePlaybackSpeed hands MediaPlayerPlaySpeed's value to
 * the native player, and ToolUtil turns the native player's numbers into the other four enums for
 * MediaPlayerObserver. The native player cannot be had here and posts nothing, so its numbers are
 * not known: the event enums hold only UNKNOWN, and the speed is the playback rate in percent.
 */
package org.ar.rtc.mediaplayer;

public class PlayerConstans {

    public enum MediaPlayerPlaySpeed {
        PLAYBACK_SPEED_DEFAULT(100);

        private final int value;

        MediaPlayerPlaySpeed(int value) {
            this.value = value;
        }

        public static int getValue(MediaPlayerPlaySpeed speed) {
            return speed.value;
        }
    }

    public enum MediaPlayerState {
        UNKNOWN(-1);

        final int value;

        MediaPlayerState(int value) {
            this.value = value;
        }
    }

    public enum MediaPlayerError {
        UNKNOWN(-1);

        final int value;

        MediaPlayerError(int value) {
            this.value = value;
        }
    }

    public enum MediaPlayerEvent {
        UNKNOWN(-1);

        final int value;

        MediaPlayerEvent(int value) {
            this.value = value;
        }
    }

    public enum MediaPlayerMetadataType {
        UNKNOWN(-1);

        final int value;

        MediaPlayerMetadataType(int value) {
            this.value = value;
        }
    }
}
