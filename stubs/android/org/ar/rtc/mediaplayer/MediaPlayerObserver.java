/*
 * Stand-in for the anyRTC SDK's MediaPlayerObserver (not served by any registry here), written from
 * the SDK Java layer's calls: ARMediaPlayer's event handler reports the native player's state
 * changes, position, events and metadata to its observers.
 */
package org.ar.rtc.mediaplayer;

public interface MediaPlayerObserver {
    void onPlayerStateChanged(PlayerConstans.MediaPlayerState state, PlayerConstans.MediaPlayerError error);

    void onPositionChanged(long position);

    void onPlayerEvent(PlayerConstans.MediaPlayerEvent event);

    void onMetaData(PlayerConstans.MediaPlayerMetadataType type, byte[] data);
}
