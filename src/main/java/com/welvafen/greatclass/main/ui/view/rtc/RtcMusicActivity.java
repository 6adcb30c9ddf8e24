/*
 * Audio-only voice room. On creation it asks for the microphone permission if needed, then creates
 * an RTC engine, routes audio to the speaker and joins channel 101 under a random six-digit user
 * id. Engine callbacks are posted to the UI thread through runOnUiThread and appended to an
 * on-screen log. The mute button toggles its selected state and mutes or unmutes the local stream
 * to match, and leaving the page destroys the engine.
 */
package com.welvafen.greatclass.main.ui.view.rtc;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welvafen.greatclass.main.R;

import org.ar.rtc.IRtcEngineEventHandler;
import org.ar.rtc.RtcEngine;
import org.ar.uikit.logger.LoggerRecyclerView;

/**
 * 描述: 语音房间，只用音频加入频道，记下进出房间的人，可以静音
 */
public class RtcMusicActivity extends BasesActivity {
    /**
     * Any value works, as long as onRequestPermissionsResult checks the same one.
     */
    private final static int PERMISSION_REQ_ID = 22;
    /**
     * (Math.random() * 9 + 1) * 100000 lies from 100000 to 999999; a random value of 0.5 gives
     * 550000. A new id is drawn for each activity instance.
     */
    private final String userId = String.valueOf((int) ((Math.random() * 9 + 1) * 100000));
    private RtcEngine mRtcEngine;
    private LoggerRecyclerView mLogView;

    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, String uid, int elapsed) {
            log("加入频道成功");
        }

        @Override
        public void onUserJoined(String uid, int elapsed) {
            log(uid + "加入频道");
        }

        @Override
        public void onUserOffline(String uid, int reason) {
            log(uid + "离开频道");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rtc_music);
        mLogView = findViewById(R.id.log_recycler_view);
        final ImageView ivMuteAudio = findViewById(R.id.btn_audio_mute);
        ivMuteAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state doubles as the mute flag. The first tap selects and mutes,
                // the next unselects and unmutes.
                ivMuteAudio.setSelected(!ivMuteAudio.isSelected());
                mRtcEngine.muteLocalAudioStream(ivMuteAudio.isSelected());
            }
        });
        // With the permission already granted, the channel is joined at once. Otherwise joining
        // waits for onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            joinChannel();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSION_REQ_ID);
        }
    }

    private void joinChannel() {
        mRtcEngine = RtcEngine.create(getBaseContext(), "YOUR_APP_ID", mRtcEventHandler);
        // Speaker output is chosen before joining the channel.
        mRtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
        // Every instance joins the same channel, 101, and is identified there by the random
        // userId.
        mRtcEngine.joinChannel("", "101", "Extra Optional Data", userId);
    }

    private void log(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread because the log view may only be changed there.
                mLogView.logI(msg);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQ_ID) {
            // An empty result array, as when the permission request is interrupted, counts as
            // refused and closes the page.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                joinChannel();
            } else {
                Toast.makeText(getApplicationContext(), "Need permissions " + Manifest.permission.RECORD_AUDIO, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static destroy call releases the engine created in joinChannel.
        RtcEngine.destroy();
    }
}
