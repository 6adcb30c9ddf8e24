/*
 * Wraps the player manager singleton from the audio SDK, starting it with a notification and
 * registering the caller's status listener in the constructor. Once the player service connects, a
 * one-shot listener applies the play mode at modeIndex. changePlayMode later steps that index
 * through a fixed list of four modes. Most controls do nothing while the manager is null.
 * hasNextSound, hasPreSound and getCurrSound call it without that check. onDestroy must be called
 * to remove the status listener registered here.
 */
package com.welvafen.greatclass.xmly.ui;

import android.app.Notification;
import android.content.Context;

import com.welvafen.greatclass.xmly.XmlyConfig;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationCreater;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;

import java.util.ArrayList;
import java.util.List;

public class PlayUtils {

    /**
     * The constructor does all setup, so a manager is already initialised and listening once it
     * returns.
     */
    public PlayUtils(Context context, IXmPlayerStatusListener statusListener) {
        this.mContext = context;
        mPlayerStatusListener = statusListener;
        initXmPlayerManager();
    }

    private XmPlayerManager mPlayerManager;
    Context mContext;
    IXmPlayerStatusListener mPlayerStatusListener;

    private void initXmPlayerManager() {
        // Builds the mode list before the connect listener is added, because that listener reads
        // playModeList when it fires.
        initPlayModeData();
        mPlayerManager = XmPlayerManager.getInstance(mContext);
        Notification notification = XmNotificationCreater.getInstanse(mContext).initNotification(mContext.getApplicationContext(), XmlyConfig.class);
        // The cast keeps only the low 32 bits of the clock value, so the id passed to init can be
        // negative.
        mPlayerManager.init((int) System.currentTimeMillis(), notification);
        mPlayerManager.addPlayerStatusListener(mPlayerStatusListener);
        mPlayerManager.addOnConnectedListerner(new XmPlayerManager.IConnectListener() {
            @Override
            public void onConnected() {
                // The listener removes itself, so the mode is applied only on the first
                // connection; modeIndex starts at 0, which is list mode.
                mPlayerManager.removeOnConnectedListerner(this);
                mPlayerManager.setPlayMode(playModeList.get(modeIndex));
            }
        });

        XmPlayerManager.getInstance(mContext).setCommonBusinessHandle(XmDownloadManager.getInstance());
    }

    public void playTrack(List<Track> trackList, int index) {
        if (mPlayerManager == null) {
            return;
        }
        // A null list does nothing. An index past the end wraps to 0, so index 5 with 3 tracks
        // plays the first one. A negative index is passed on unchanged.
        if (trackList == null) {
            return;
        }
        if (index >= trackList.size()) {
            index = 0;
        }
        mPlayerManager.playList(trackList, index);
    }


    public void playNext() {
        if (mPlayerManager != null) {
            mPlayerManager.playNext();
        }
    }

    /**
     * Despite its name this toggles: a playing track is paused, and otherwise play resumes.
     */
    public void startPlay() {
        if (mPlayerManager != null) {
            if (mPlayerManager.isPlaying()) {
                mPlayerManager.pause();
            } else {
                mPlayerManager.play();
            }
        }
    }

    public void startPrePlay() {
        if (mPlayerManager != null) {
            mPlayerManager.playPre();
        }
    }

    public boolean hasNextSound() {
        return mPlayerManager.hasNextSound();
    }

    public boolean hasPreSound() {
        return mPlayerManager.hasPreSound();
    }

    public PlayableModel getCurrSound(){
        return mPlayerManager.getCurrSound();
    }

    public void seekToByPercent(float percent){
        if (mPlayerManager != null) {
            mPlayerManager.seekToByPercent(percent);
        }
    }

    int modeIndex = 0;
    List<XmPlayListControl.PlayMode> playModeList;

    private void initPlayModeData() {
        playModeList = new ArrayList<>();
        playModeList.add(XmPlayListControl.PlayMode.PLAY_MODEL_LIST);
        playModeList.add(XmPlayListControl.PlayMode.PLAY_MODEL_RANDOM);
        playModeList.add(XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE);
        playModeList.add(XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP);
    }

    /**
     * Cycles 0→1→2→3→0, that is list → random → single → list loop → list, and both applies and
     * returns the new mode. With no manager it returns null and leaves modeIndex unchanged.
     */
    public XmPlayListControl.PlayMode changePlayMode() {
        if (mPlayerManager != null) {
            if (modeIndex < playModeList.size() - 1) {
                modeIndex++;
            } else {
                modeIndex = 0;
            }
            mPlayerManager.setPlayMode(playModeList.get(modeIndex));

            return playModeList.get(modeIndex);
        }
        return null;
    }

    /**
     * Only detaches the listener; the manager and its playback are left running.
     */
    public void onDestroy() {
        if (mPlayerManager != null) {
            mPlayerManager.removePlayerStatusListener(mPlayerStatusListener);
        }
    }
}
