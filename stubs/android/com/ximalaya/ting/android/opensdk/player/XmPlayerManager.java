/* Stand-in for the Ximalaya open SDK, written from the app's calls (xmly package and IDownloadManager): the player, in the app's process: it plays the tracks' play_url with android.media.MediaPlayer and reports to the IXmPlayerStatusListeners on the main thread. */
package com.ximalaya.ting.android.opensdk.player;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl.PlayMode;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One process-wide instance owns the play list, the index of the current track and at most one
 * MediaPlayer at a time. playIndex and open drop the old player before preparing the next, and
 * every MediaPlayer callback first checks that it still belongs to the current player, so late
 * events from a released one are ignored. Playback starts only once the player is prepared and
 * playWhenReady is set; startPlayback then posts the 500 ms progress tick. The end of a track goes
 * through completed, which picks the next track by play mode, and errors go through fail, which
 * frees the player and reports onError to the listeners.
 */
public class XmPlayerManager {
    private static final int PROGRESS_INTERVAL_MS = 500;

    public interface IConnectListener {
        void onConnected();
    }

    private static XmPlayerManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<IXmPlayerStatusListener> listeners = new CopyOnWriteArrayList<>();
    private final List<Track> playList = new ArrayList<>();
    private final Random random = new Random();
    private int index = -1;
    private MediaPlayer player;
    private boolean prepared;
    private boolean playing;
    private boolean playWhenReady;
    private PlayMode playMode = PlayMode.PLAY_MODEL_LIST;
    private float tempo = 1.0f;
    private int notificationId;
    private Notification notification;
    private XmDownloadManager businessHandle;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (playing) {
                reportProgress();
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    private final Runnable sleepTimer = new Runnable() {
        @Override
        public void run() {
            pause();
        }
    };

    private XmPlayerManager(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized XmPlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new XmPlayerManager(context);
        }
        return instance;
    }

    /** The notification is shown (under notificationId) while playing and taken away by release(). */
    public void init(int notificationId, Notification notification) {
        this.notificationId = notificationId;
        this.notification = notification;
    }

    public void addPlayerStatusListener(IXmPlayerStatusListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePlayerStatusListener(IXmPlayerStatusListener listener) {
        listeners.remove(listener);
    }

    /** There is no player service to connect to: the player is ready at once, so onConnected is called right away. */
    public void addOnConnectedListerner(IConnectListener listener) {
        if (listener != null) {
            listener.onConnected();
        }
    }

    /** Nothing is kept by addOnConnectedListerner, so there is nothing to remove. */
    public void removeOnConnectedListerner(IConnectListener listener) {
    }

    /** Kept only: there are no downloads (XmDownloadManager is empty), so tracks always play from play_url. */
    public void setCommonBusinessHandle(XmDownloadManager handle) {
        this.businessHandle = handle;
    }

    /** Replaces the play list and plays the track at startIndex (the first one when out of range). */
    public void playList(List<Track> list, int startIndex) {
        List<Track> copy = list == null ? new ArrayList<Track>() : new ArrayList<>(list);
        PlayableModel last = getCurrSound();
        playList.clear();
        playList.addAll(copy);
        if (playList.isEmpty()) {
            releasePlayer();
            index = -1;
            return;
        }
        playIndex(startIndex < 0 || startIndex >= playList.size() ? 0 : startIndex, last);
    }

    public void play() {
        if (playing) {
            return;
        }
        if (player != null && prepared) {
            startPlayback();
        } else if (player != null) {
            playWhenReady = true;
        } else if (getCurrSound() != null) {
            playWhenReady = true;
            open((Track) getCurrSound());
        }
    }

    public void pause() {
        boolean wanted = playing || playWhenReady;
        playWhenReady = false;
        if (playing) {
            try {
                player.pause();
            } catch (IllegalStateException ignored) {
            }
            playing = false;
            handler.removeCallbacks(progressTick);
        }
        if (wanted) {
            for (IXmPlayerStatusListener l : listeners) {
                l.onPlayPause();
            }
        }
    }

    public void playNext() {
        int next = nextIndex();
        if (next >= 0) {
            playIndex(next, getCurrSound());
        }
    }

    public void playPre() {
        int pre = preIndex();
        if (pre >= 0) {
            playIndex(pre, getCurrSound());
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean hasNextSound() {
        return nextIndex() >= 0;
    }

    public boolean hasPreSound() {
        return preIndex() >= 0;
    }

    public PlayableModel getCurrSound() {
        return index >= 0 && index < playList.size() ? playList.get(index) : null;
    }

    /** percent 0..1 of the current track */
    public void seekToByPercent(float percent) {
        if (player == null || !prepared) {
            return;
        }
        float p = Math.max(0f, Math.min(1f, percent));
        try {
            player.seekTo((int) (durationMs() * p));
        } catch (IllegalStateException ignored) {
            // the progress is reported when the seek completes
        }
    }

    /** Pauses at the wall-clock time timeMs (System.currentTimeMillis()); 0 (or less) cancels the timer. */
    public void pausePlayInMillis(long timeMs) {
        handler.removeCallbacks(sleepTimer);
        if (timeMs > 0) {
            handler.postDelayed(sleepTimer, Math.max(0L, timeMs - System.currentTimeMillis()));
        }
    }

    /** Playback speed; kept when nothing plays and applied from the next start (Android 6+). */
    public void setTempo(float tempo) {
        if (tempo <= 0f) {
            return;
        }
        this.tempo = tempo;
        if (playing) {
            applyTempo();
        }
    }

    public float getTempo() {
        return tempo;
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    public void setPlayMode(PlayMode mode) {
        if (mode != null) {
            playMode = mode;
        }
    }

    public int getPlayListSize() {
        return playList.size();
    }

    /** a copy of the play list */
    public List<Track> getPlayList() {
        return new ArrayList<>(playList);
    }

    public int getCurrentIndex() {
        return index;
    }

    /** Stops playing and frees the MediaPlayer, the timers, the listeners and the notification. */
    public static synchronized void release() {
        XmPlayerManager m = instance;
        instance = null;
        if (m == null) {
            return;
        }
        m.handler.removeCallbacksAndMessages(null);
        m.playWhenReady = false;
        m.releasePlayer();
        m.listeners.clear();
        if (m.notification != null) {
            NotificationManager nm = (NotificationManager) m.context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.cancel(m.notificationId);
            }
        }
    }

    // ---- playing ----

    private void playIndex(int i, PlayableModel last) {
        releasePlayer();
        index = i;
        Track current = playList.get(i);
        for (IXmPlayerStatusListener l : listeners) {
            l.onSoundSwitch(last, current);
        }
        playWhenReady = true;
        open(current);
    }

    private void open(Track track) {
        releasePlayer();
        String url = track.getPlayUrl();
        if (TextUtils.isEmpty(url)) {
            fail(new XmPlayerException(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0, "track " + track.getDataId() + " has no play_url"));
            return;
        }
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                if (p != player) {
                    return;
                }
                prepared = true;
                for (IXmPlayerStatusListener l : listeners) {
                    l.onBufferingStop();
                }
                for (IXmPlayerStatusListener l : listeners) {
                    l.onSoundPrepared();
                }
                if (playWhenReady) {
                    startPlayback();
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                if (p == player) {
                    completed();
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                if (p == player) {
                    fail(new XmPlayerException(what, extra, "MediaPlayer error " + what + "/" + extra));
                }
                return true;
            }
        });
        mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer p) {
                if (p == player) {
                    reportProgress();
                }
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer p, int percent) {
                if (p == player) {
                    for (IXmPlayerStatusListener l : listeners) {
                        l.onBufferProgress(percent);
                    }
                }
            }
        });
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer p, int what, int extra) {
                if (p == player && (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END)) {
                    for (IXmPlayerStatusListener l : listeners) {
                        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                            l.onBufferingStart();
                        } else {
                            l.onBufferingStop();
                        }
                    }
                }
                return false;
            }
        });
        try {
            mp.setDataSource(url);
            for (IXmPlayerStatusListener l : listeners) {
                l.onBufferingStart();
            }
            mp.prepareAsync();
        } catch (Exception e) {
            fail(new XmPlayerException(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0, "cannot play " + url + ": " + e));
        }
    }

    private void startPlayback() {
        applyTempo();
        try {
            player.start();
        } catch (IllegalStateException e) {
            fail(new XmPlayerException(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0, "cannot start: " + e));
            return;
        }
        playing = true;
        playWhenReady = true;
        showNotification();
        for (IXmPlayerStatusListener l : listeners) {
            l.onPlayStart();
        }
        handler.removeCallbacks(progressTick);
        handler.post(progressTick);
    }

    /** The current track ended: go on as the play mode says. */
    private void completed() {
        playing = false;
        handler.removeCallbacks(progressTick);
        for (IXmPlayerStatusListener l : listeners) {
            l.onSoundPlayComplete();
        }
        if (playMode == PlayMode.PLAY_MODEL_SINGLE) {
            try {
                player.seekTo(0);
            } catch (IllegalStateException ignored) {
            }
            startPlayback();
            return;
        }
        int next = nextIndex();
        if (next >= 0) {
            playIndex(next, getCurrSound());
        } else {
            playWhenReady = false;
            for (IXmPlayerStatusListener l : listeners) {
                l.onPlayStop();
            }
        }
    }

    private void fail(XmPlayerException e) {
        releasePlayer();
        playWhenReady = false;
        for (IXmPlayerStatusListener l : listeners) {
            l.onError(e);
        }
    }

    private void releasePlayer() {
        handler.removeCallbacks(progressTick);
        playing = false;
        prepared = false;
        MediaPlayer mp = player;
        player = null;
        if (mp != null) {
            try {
                mp.release();
            } catch (RuntimeException ignored) {
            }
        }
    }

    private void applyTempo() {
        if (player == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        try {
            PlaybackParams params = new PlaybackParams().setSpeed(tempo);
            player.setPlaybackParams(params);
        } catch (RuntimeException ignored) {
            // a source that cannot change speed plays at 1x
        }
    }

    private void reportProgress() {
        if (player == null || !prepared) {
            return;
        }
        int pos;
        try {
            pos = player.getCurrentPosition();
        } catch (IllegalStateException e) {
            return;
        }
        int duration = durationMs();
        for (IXmPlayerStatusListener l : listeners) {
            l.onPlayProgress(pos, duration);
        }
    }

    private int durationMs() {
        int d = -1;
        if (player != null && prepared) {
            try {
                d = player.getDuration();
            } catch (IllegalStateException ignored) {
            }
        }
        if (d <= 0) {
            Track t = (Track) getCurrSound();
            d = t == null ? 0 : t.getDuration() * 1000;
        }
        return d;
    }

    private void showNotification() {
        if (notification == null) {
            return;
        }
        try {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.notify(notificationId, notification);
            }
        } catch (RuntimeException ignored) {
            // no permission to post notifications
        }
    }

    /** the track after the current one in this play mode, -1 for none (the end of the list in LIST and SINGLE) */
    private int nextIndex() {
        int size = playList.size();
        if (size == 0) {
            return -1;
        }
        switch (playMode) {
            case PLAY_MODEL_RANDOM:
                return randomIndex();
            case PLAY_MODEL_LIST_LOOP:
                return (index + 1) % size;
            default:
                return index + 1 < size ? index + 1 : -1;
        }
    }

    private int preIndex() {
        int size = playList.size();
        if (size == 0) {
            return -1;
        }
        switch (playMode) {
            case PLAY_MODEL_RANDOM:
            case PLAY_MODEL_LIST_LOOP:
                return (index - 1 + size) % size;
            default:
                return index > 0 ? index - 1 : -1;
        }
    }

    /** another track than the current one when there is one */
    private int randomIndex() {
        int size = playList.size();
        if (size <= 1) {
            return 0;
        }
        int r = random.nextInt(size - 1);
        return r >= index ? r + 1 : r;
    }
}
