/*
 * Carries one player command or status update between components over an event bus. The eventType
 * code says which payload fields the receiver reads; the others keep their defaults. On the player
 * screen, XMLY_TRACK_PERCENT carries trackPercent, and XMLY_UPDATE_PROGRESS carries playableModel
 * and currentDuration. Also on that screen, XMLY_SOUND_SWITCH carries playableModel and
 * XMLY_CHANGE_MODE carries playModel. Events built only from a type code, such as next or
 * previous, carry no payload.
 */
package com.welvafen.greatclass.xmly.event;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;

public class XmlyEvent {
    /**
     * Compared against the constants below with ==; a code matching none of them is ignored by the
     * player screen's handler.
     */
    public int eventType;

    public XmlyEvent(int eventType) {
        this.eventType = eventType;
    }
    public static final int XMLY_STOP=100;//停止
    public static final int XMLY_START=101;//开始播放
    public static final int XMLY_CHANGE_MODE=103;//切换播放模式
    public static final int XMLY_UPDATE_PROGRESS=104;//更新进度条
    public static final int XMLY_UPDATE_SPEED=105;//更新播放速度
    public static final int XMLY_TIMER_CLOSE=106;//定时关闭
    public static final int XMLY_PLAY_NEXT=107;//播放下一曲
    public static final int XMLY_PLAY_PRE=108;//播放上一曲
    public static final int XMLY_SOUND_SWITCH=109;//切歌
    public static final int XMLY_TRACK_PERCENT=110;//进度条

    PlayableModel playableModel;
    /**
     * The player screen divides this by 1000 to get seconds, so senders give it in milliseconds.
     */
    public int currentDuration;                                 //当前进度
    /**
     * A fraction from 0 to 1, not a percentage: the seek bar sends progress divided by max, so 30
     * of 100 gives 0.3.
     */
    public float trackPercent;                                 //百分比
    XmPlayListControl.PlayMode playModel;
    /**
     * Starts at 1.0f, normal speed, so an event whose sender never sets it reports unchanged
     * speed.
     */
    float playSpeed=1.0f;                                        //播放速度
    long closeTime;                                             //关闭时间
    public int getCurrentDuration() {
        return currentDuration;
    }

    public void setCurrentDuration(int currentDuration) {
        this.currentDuration = currentDuration;
    }

    public float getTrackPercent() {
        return trackPercent;
    }

    public void setTrackPercent(float trackPercent) {
        this.trackPercent = trackPercent;
    }

    public XmPlayListControl.PlayMode getPlayModel() {
        return playModel;
    }

    public void setPlayModel(XmPlayListControl.PlayMode playModel) {
        this.playModel = playModel;
    }

    public float getPlaySpeed() {
        return playSpeed;
    }

    public void setPlaySpeed(float playSpeed) {
        this.playSpeed = playSpeed;
    }

    public long getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(long closeTime) {
        this.closeTime = closeTime;
    }

    public PlayableModel getPlayableModel() {
        return playableModel;
    }

    public void setPlayableModel(PlayableModel playableModel) {
        this.playableModel = playableModel;
    }
}
