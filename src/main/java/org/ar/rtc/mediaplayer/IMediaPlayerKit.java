/*
 * Contract a player must meet for ARMediaPlayerKit, covering playback control, volume and stream
 * queries, and observer registration. Int results are status codes; ARMediaPlayer returns -1 for
 * rejected arguments.
 */
package org.ar.rtc.mediaplayer;

import android.view.TextureView;

public interface IMediaPlayerKit {

    int open(String url, long startPos);

    int play();

    int setView(TextureView textureView);

    int setRenderMode(int renderMode);

    int pause();

    int stop();

    int setPlayerOption(String key, int value);

    int changePlaybackSpeed(PlayerConstans.MediaPlayerPlaySpeed speed);

    int selectAudioTrack(int value);

    int setLogFilter(int value);

    int seek(long pos);

    int mute(boolean mute);

    boolean isMuted();

    int adjustPlayoutVolume(int volume);

    int getPlayoutVolume();

    long getPlayPosition();

    long getDuration();

    int getState();

    int getStreamCount();

    MediaStreamInfo getStreamInfo(int index);

    int destroy();

    int registerVideoFrameObserver(VideoFrameObserver observer);

    int registerAudioFrameObserver(AudioFrameObserver observer);

    /**
     * Unregistering a player observer returns a status, while unregistering a frame observer
     * returns nothing.
     */
    int registerPlayerObserver(MediaPlayerObserver observer);

    void unRegisterAudioFrameObserver(AudioFrameObserver audioFrameObserver);

    void unRegisterVideoFrameObserver(VideoFrameObserver videoFrameObserver);

    int unRegisterPlayerObserver(MediaPlayerObserver observer);
}
