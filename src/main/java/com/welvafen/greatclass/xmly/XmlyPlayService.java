/*
 * Runs a background audio player around XmPlayerManager and links it to EventBus in both
 * directions. Bound clients call playTracks, pauseTracks or changePlayMode directly. Incoming
 * XmlyEvent commands become seek, timed pause, speed change and next or previous calls. Player
 * callbacks go back out as sticky XmlyEvents, so late subscribers still see the latest state.
 * onCreate sets up the player before registering on the bus, and onDestroy detaches the listener
 * and releases the player.
 */
package com.welvafen.greatclass.xmly;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.welvafen.greatclass.xmly.event.XmlyEvent;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationCreater;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XmlyPlayService extends Service {
    private final String TAG = XmlyPlayService.class.getSimpleName();

    private MyPlayBinder binder = new MyPlayBinder();
    private Intent it;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The player is set up first, so events delivered after registration find mPlayerManager
        // already assigned.
        initPlayData();
        EventBus.getDefault().register(this);
    }

    /**
     * Local binder: callers in the same process cast the IBinder to this class and call getService
     * to reach the service directly.
     */
    public class MyPlayBinder extends Binder {
        public XmlyPlayService getService() {
            return XmlyPlayService.this;
        }
    }

    /**
     * Passes the list and starting index straight to the player, where currPosition indexes into
     * playList.
     */
    public void playTracks(List<Track> playList, int currPosition) {
        mPlayerManager.playList(playList, currPosition);
    }

    /**
     * Runs on the main thread, and eventType selects the command; any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void xmlyEvent(XmlyEvent xmlyEvent) {
        if (xmlyEvent.eventType == 110) {  // 跳转进度
            if (mPlayerManager != null) {
                mPlayerManager.seekToByPercent(xmlyEvent.trackPercent);
            }
        } else if (xmlyEvent.eventType == 106) {  // 定时关闭
            mPlayerManager.pausePlayInMillis(xmlyEvent.getCloseTime());
        } else if (xmlyEvent.eventType == 105) {  // 设置变速
            mPlayerManager.setTempo(xmlyEvent.getPlaySpeed());
        } else if (xmlyEvent.eventType == 107) {  // 下一首
            mPlayerManager.playNext();
        } else if (xmlyEvent.eventType == 108) {  // 上一首
            mPlayerManager.playPre();
        }
    }

    /**
     * Turns player callbacks into sticky posts. EventBus keeps only the last sticky event of each
     * class, so a later subscriber receives just the newest XmlyEvent.
     */
    private IXmPlayerStatusListener mPlayerStatusListener = new IXmPlayerStatusListener() {

        @Override
        public void onPlayStart() {
            XmlyEvent xmlyEvent = new XmlyEvent(101);
            EventBus.getDefault().postSticky(xmlyEvent);

        }

        @Override
        public void onPlayPause() {
            XmlyEvent xmlyEvent = new XmlyEvent(100);
            EventBus.getDefault().postSticky(xmlyEvent);
        }


        @Override
        public void onPlayStop() {

        }


        @Override
        public void onSoundPlayComplete() {

        }

        @Override
        public void onSoundPrepared() {
        }

        @Override
        public void onSoundSwitch(PlayableModel lastModel, PlayableModel currentModel) {
            // Reads the current sound from the manager instead of using the currentModel argument.
            PlayableModel currSound = mPlayerManager.getCurrSound();
            XmlyEvent xmlyEvent = new XmlyEvent(109);
            xmlyEvent.setPlayableModel(currSound);
            EventBus.getDefault().postSticky(xmlyEvent);
        }

        @Override
        public void onBufferingStart() {
        }

        @Override
        public void onBufferingStop() {
        }

        @Override
        public void onBufferProgress(int percent) {

        }

        @Override
        public void onPlayProgress(int currPos, int duration) {
            // Carries the current sound and position; the callback's duration is not forwarded.
            XmlyEvent xmlyEvent = new XmlyEvent(104);
            xmlyEvent.setPlayableModel(mPlayerManager.getCurrSound());
            xmlyEvent.setCurrentDuration(currPos);
            EventBus.getDefault().postSticky(xmlyEvent);
        }

        @Override
        public boolean onError(XmPlayerException exception) {
            // Any player error stops this service, and onDestroy then runs once no clients remain
            // bound.
            stopSelf();
            return false;
        }
    };

    private XmPlayerManager mPlayerManager;

    private void initPlayData() {
        initPlayModeData();
        mPlayerManager = XmPlayerManager.getInstance(this);

        // Builds the player notification that targets this service, then replaces its icon with
        // the launcher mipmap.
        Notification notification = XmNotificationCreater.getInstanse(this).initNotification(this, XmlyPlayService.class);
        notification.icon = R.mipmap.common_ic_launcher;

        // The first argument is the current time in milliseconds cast to int, which keeps only its
        // low 32 bits.
        mPlayerManager.init((int) System.currentTimeMillis(), notification);  // 初始化完成前不能执行其他操作
        mPlayerManager.addPlayerStatusListener(mPlayerStatusListener);
        // Runs once: it removes itself, forces list mode if another mode is active and announces
        // the change with a sticky type-103 event.
        mPlayerManager.addOnConnectedListerner(new XmPlayerManager.IConnectListener() {
            @Override
            public void onConnected() {
                mPlayerManager.removeOnConnectedListerner(this); // 移除监听，避免重复回调
                // modeIndex stays 0, which matches PLAY_MODEL_LIST at index 0 of playModeList.
                if (mPlayerManager.getPlayMode() != XmPlayListControl.PlayMode.PLAY_MODEL_LIST) {
                    mPlayerManager.setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_LIST); // 在连接成功后，修改播放器播放模式
                    XmlyEvent xmlyEvent = new XmlyEvent(103);
                    xmlyEvent.setPlayModel(XmPlayListControl.PlayMode.PLAY_MODEL_LIST);
                    EventBus.getDefault().postSticky(xmlyEvent);
                }

            }
        });
        XmPlayerManager.getInstance(this).setCommonBusinessHandle(XmDownloadManager.getInstance());
    }

    /**
     * Index into playModeList of the mode last set by changePlayMode, starting at 0 for list mode.
     */
    int modeIndex = 0;

    /**
     * With four modes, modeIndex steps 0, 1, 2, 3 and then wraps to 0. It then posts the player's
     * resulting mode as a sticky type-103 event.
     */
    public void changePlayMode() {
        if (mPlayerManager != null) {
            if (modeIndex < playModeList.size() - 1) {
                modeIndex++;
            } else {
                modeIndex = 0;
            }
            mPlayerManager.setPlayMode(playModeList.get(modeIndex));
        }
        XmlyEvent xmlyEvent = new XmlyEvent(103);
        xmlyEvent.setPlayModel(mPlayerManager.getPlayMode());
        EventBus.getDefault().postSticky(xmlyEvent);
    }

    /**
     * Fixed cycle order of list, random, single and list loop, filled once in onCreate.
     */
    List<XmPlayListControl.PlayMode> playModeList;

    private void initPlayModeData() {
        playModeList = new ArrayList<>();
        playModeList.add(XmPlayListControl.PlayMode.PLAY_MODEL_LIST);
        playModeList.add(XmPlayListControl.PlayMode.PLAY_MODEL_RANDOM);
        playModeList.add(XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE);
        playModeList.add(XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP);
    }


    public void pauseTracks() {
        if (mPlayerManager.isPlaying()) {
            mPlayerManager.pause();
        } else {
            mPlayerManager.play();
        }
    }

    public boolean isPlaying() {
        return mPlayerManager.isPlaying();
    }

    public int getPlayListSize() {
        return mPlayerManager.getPlayListSize();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPlayerManager != null) {
            mPlayerManager.removePlayerStatusListener(mPlayerStatusListener);
            XmPlayerManager.release(); // 释放资源
        }
        // Unregistering pairs with the registration in onCreate, so EventBus stops holding the
        // destroyed service.
        EventBus.getDefault().unregister(this);
    }

}
