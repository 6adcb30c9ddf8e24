/*
 * Facade that builds an ARMediaPlayer in its constructor and forwards each call to it through the
 * IMediaPlayerKit interface. Each method first checks the delegate for null. If it is null, the
 * method returns -1, false or null, or does nothing when it is void; otherwise it returns the
 * delegate's result unchanged. Registering and unregistering player observers returns void here,
 * dropping the delegate's status.
 */
package org.ar.rtc.mediaplayer;

import android.content.Context;
import android.view.TextureView;

public class ARMediaPlayerKit {

    /**
     * Set once in the constructor and never reassigned in this class.
     */
    private IMediaPlayerKit mediaPlayer = null;

    public ARMediaPlayerKit(Context context) {
        mediaPlayer = new ARMediaPlayer(context);
    }

    public int open(String filePath, long startPos) {
        return mediaPlayer == null ? -1 : mediaPlayer.open(filePath, startPos);
    }

    public int play() {
        return mediaPlayer == null ? -1 : mediaPlayer.play();
    }

    /**
     * Also rejects a null view with -1 before reaching the delegate.
     */
    public int setView(TextureView view) {
        return (mediaPlayer == null || view == null) ? -1 : mediaPlayer.setView(view);
    }

    public void registerPlayerObserver(MediaPlayerObserver observer) {
        if (mediaPlayer != null) mediaPlayer.registerPlayerObserver(observer);
    }

    public void unregisterPlayerObserver(MediaPlayerObserver observer) {
        if (mediaPlayer != null) mediaPlayer.unRegisterPlayerObserver(observer);
    }

    public int pause() {
        return mediaPlayer == null ? -1 : mediaPlayer.pause();
    }

    public int stop() {
        return mediaPlayer == null ? -1 : mediaPlayer.stop();
    }

    public int seek(long pos) {
        return mediaPlayer == null ? -1 : mediaPlayer.seek(pos);
    }

    public int mute(boolean mute) {
        return mediaPlayer == null ? -1 : mediaPlayer.mute(mute);
    }

    /**
     * A missing delegate reads as not muted.
     */
    public boolean isMuted() {
        return mediaPlayer == null ? false : mediaPlayer.isMuted();
    }

    public int adjustPlayoutVolume(int volume) {
        return mediaPlayer == null ? -1 : mediaPlayer.adjustPlayoutVolume(volume);
    }

    public int changePlaybackSpeed(PlayerConstans.MediaPlayerPlaySpeed speed) {
        return mediaPlayer == null ? -1 : mediaPlayer.changePlaybackSpeed(speed);
    }

    public int setLogFilter(int log) {
        return mediaPlayer == null ? -1 : mediaPlayer.setLogFilter(log);
    }

    public int selectAudioTrack(int track) {
        return mediaPlayer == null ? -1 : mediaPlayer.selectAudioTrack(track);
    }

    /**
     * Package-private, so only code in this package can set player options.
     */
    int setPlayerOption(String key, int value) {
        return mediaPlayer == null ? -1 : mediaPlayer.setPlayerOption(key, value);
    }

    public int getPlayoutVolume() {
        return mediaPlayer == null ? -1 : mediaPlayer.getPlayoutVolume();
    }

    /**
     * The long getters share the -1 sentinel with the int ones.
     */
    public long getPlayPosition() {
        return mediaPlayer == null ? -1 : mediaPlayer.getPlayPosition();
    }

    public long getDuration() {
        return mediaPlayer == null ? -1 : mediaPlayer.getDuration();
    }

    public int getState() {
        return mediaPlayer == null ? -1 : mediaPlayer.getState();
    }

    public int setRenderMode(int renderMode) {
        return mediaPlayer == null ? -1 : mediaPlayer.setRenderMode(renderMode);
    }

    public int getStreamCount() {
        return mediaPlayer == null ? -1 : mediaPlayer.getStreamCount();
    }

    /**
     * Returns null when there is no delegate.
     */
    public MediaStreamInfo getStreamInfo(int streamIndex) {
        return mediaPlayer == null ? null : mediaPlayer.getStreamInfo(streamIndex);
    }

    public int destroy() {
        return mediaPlayer == null ? -1 : mediaPlayer.destroy();
    }

    public int registerVideoFrameObserver(VideoFrameObserver observer) {
        return mediaPlayer == null ? -1 : mediaPlayer.registerVideoFrameObserver(observer);
    }

    public int registerAudioFrameObserver(AudioFrameObserver observer) {
        return mediaPlayer == null ? -1 : mediaPlayer.registerAudioFrameObserver(observer);
    }

    public void unregisterVideoFrameObserver(VideoFrameObserver observer) {
        if (mediaPlayer != null) mediaPlayer.unRegisterVideoFrameObserver(observer);
    }

    public void unregisterAudioFrameObserver(AudioFrameObserver observer){
        if (mediaPlayer != null) mediaPlayer.unRegisterAudioFrameObserver(observer);
    }
}
