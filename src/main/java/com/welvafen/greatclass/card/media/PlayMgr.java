/*
 * Keeps one lazily created MediaPlayer behind a process-wide singleton. release frees the player
 * and clears the field, so the next getMediaPlayer builds a new one; references taken before
 * release must not be reused.
 */
package com.welvafen.greatclass.card.media;

import android.media.MediaPlayer;

/**
 * 回放录音共用的 MediaPlayer
 */
public class PlayMgr {
    private static PlayMgr instance;
    private MediaPlayer mediaPlayer;

    public static synchronized PlayMgr getInstance() {
        if (instance == null) {
            instance = new PlayMgr();
        }
        return instance;
    }

    public synchronized MediaPlayer getMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }

    public synchronized void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
