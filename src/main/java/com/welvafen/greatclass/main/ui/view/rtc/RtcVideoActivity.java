package com.welvafen.greatclass.main.ui.view.rtc;

/**
 * 描述: 视频房间，与自习室是同一个视频通话（本地画面、最多三路远端画面、静音、关摄像头、切换摄像头、聊天）
 */
public class RtcVideoActivity extends RtcZixiActivity {
}
