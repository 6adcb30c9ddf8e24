/*
 * Runs a video call with a text chat beside it. onCreate asks for microphone, camera and storage
 * permissions. Once all three are granted, either at once or later in onRequestPermissionsResult,
 * it creates the RTC engine, shows the local camera in rlRemote1 and joins channel "100". Engine
 * callbacks are posted back to the main thread and fill userIdVideoList, whose index i picks the
 * panel VideoList.get(i) in upRemoteVideo. An RTM client logs in with the same userId and joins a
 * text channel of the same name; received and sent messages both go into messageList, which backs
 * MessageAdapter, and the call button toggles mCallEnd between endCall and startCall.
 */
package com.welvafen.greatclass.main.ui.view.rtc;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.welvafen.greatclass.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ar.rtc.IRtcEngineEventHandler;
import org.ar.rtc.RtcEngine;
import org.ar.rtc.video.VideoCanvas;
import org.ar.rtm.ErrorInfo;
import org.ar.rtm.ResultCallback;
import org.ar.rtm.RtmChannel;
import org.ar.rtm.RtmChannelAttribute;
import org.ar.rtm.RtmChannelListener;
import org.ar.rtm.RtmChannelMember;
import org.ar.rtm.RtmClient;
import org.ar.rtm.RtmClientListener;
import org.ar.rtm.RtmMessage;
import org.ar.uikit.logger.LoggerRecyclerView;

/**
 * Handles its own image buttons through onClick, after onCreate registers this activity as their
 * listener.
 */
public class RtcZixiActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code that onRequestPermissionsResult checks, so results from other requests are
     * ignored.
     */
    private final static int PERMISSION_REQ_ID = 22;
    /**
     * Order matters: onRequestPermissionsResult reads grantResults[0], [1] and [2] as these three
     * permissions in this order.
     */
    private static final String[] REQUESTED_PERMISSIONS = {
            android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    // Random six-digit user id
    private String userId = String.valueOf((int) ((Math.random() * 9 + 1) * 100000));
    ImageView ivLogo;
    private ImageView ivMuteVideo, ivMuteAudio, ivSwitch, ivCall;
    /**
     * Remote user ids whose first video frame has been decoded, in arrival order. Removing an
     * entry shifts every later user one panel forward on the next upRemoteVideo.
     */
    ArrayList<String> userIdVideoList = new ArrayList<>();
    /**
     * Remote panels in display order, filled in onCreate with rlRemote2, rlRemote3 and rlRemote4.
     * rlRemote1 is left out because it holds the local preview.
     */
    ArrayList<RelativeLayout> VideoList = new ArrayList<>();
    EditText mesage;
    Button sendMessage;
    ImageView btnAudioMute;
    ImageView btnSwitchCamera;
    ImageView btnCall;
    ImageView btnVideoMute;
    LinearLayout controlPanel;
    RelativeLayout activityVideoChatView;
    private LoggerRecyclerView mLogView;
    RelativeLayout rlRemote;
    RelativeLayout rlRemote1;
    RelativeLayout rlRemote2;
    RelativeLayout rlRemote3;
    RelativeLayout rlRemote4;
    RecyclerView list;
    LoggerRecyclerView logRecyclerView;
    /**
     * False (the default) while in a call and true after the call button has ended it. onClick and
     * onKeyDown both branch on it.
     */
    private boolean mCallEnd;
    private RtcEngine mRtcEngine;
    private RtmClient mRtmClient;
    /**
     * Set only inside the RTM login success callback, so it is still null until login and
     * createChannel have both finished; sendMessage uses it.
     */
    RtmChannel mRtmChannel;
    MessageAdapter mMessageAdapter;
    VideoListAdopter videoListAdopter;
    /**
     * Each entry has the keys "text" and "userid". The list is shared with MessageAdapter, so
     * every add must be followed by a notify call for the rows to appear.
     */
    ArrayList<Map<String, String>> messageList = new ArrayList<>();
    /**
     * Holds the entry most recently added; it is replaced rather than reused, so entries already
     * in messageList keep their values.
     */
    Map<String, String> map = new HashMap<String, String>();
    /**
     * Only onMessageReceived does anything here; member, count and attribute events are ignored.
     */
    private RtmChannelListener mRtmChannelListener = new RtmChannelListener() {
        @Override
        public void onMemberCountUpdated(int i) {

        }

        @Override
        public void onAttributesUpdated(List<RtmChannelAttribute> list) {

        }

        @Override
        public void onMessageReceived(final RtmMessage rtmMessage, final RtmChannelMember peer) {
            String msg_value = rtmMessage.getText();
            String server_uid = peer.getUserId();
            // Each message gets its own entry
            map = new HashMap<String, String>();
            map.put("text", rtmMessage.getText());
            map.put("userid", peer.getUserId());

            // Append, notify, then scroll to the last index; after the third message, for example,
            // the list scrolls to position 2.
            messageList.add(map);
            mMessageAdapter.notifyDataSetChanged();
            list.smoothScrollToPosition(messageList.size() - 1);


        }

        @Override
        public void onMemberJoined(RtmChannelMember rtmChannelMember) {

        }

        @Override
        public void onMemberLeft(RtmChannelMember rtmChannelMember) {

        }
    };
    /**
     * Video events from the RTC engine. Every view change is wrapped in runOnUiThread so it runs
     * on the main thread.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {

        @Override
        public void onJoinChannelSuccess(String s, String s1, int i) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLogView.logI("加入频道成功");
                    // The mute and switch controls appear only once the join is confirmed.
                    showButtons(true);
                }
            });

        }

        @Override
        public void onUserJoined(String s, int i) {
            super.onUserJoined(s, i);
            final String uid = s;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLogView.logI(uid + "加入频道");
                }
            });
        }


        @Override
        public void onFirstRemoteVideoDecoded(String s, int i, int i1, int i2) {
            super.onFirstRemoteVideoDecoded(s, i, i1, i2);
            final String uid = s;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Adds only ids not already listed and stops once every remote panel is taken, so a
                    // repeated decode event for the same uid does not claim a second panel.
                    if (userIdVideoList.indexOf(uid) == -1 && userIdVideoList.size() < VideoList.size()) {
                        userIdVideoList.add(uid);
                        upRemoteVideo();
                    }
                }
            });
        }

        @Override
        public void onUserOffline(String s, int i) {
            final String uid = s;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLogView.logI(uid + "离开频道");
                    // The local userId is never removed. For a remote id, the entry is dropped and
                    // cleanRemoteVideo hides all panels and rebinds the rest from index 0. For
                    // example, with [a,b,c], if b leaves the list becomes [a,c]: a shows in
                    // rlRemote2, c in rlRemote3, and rlRemote4 stays hidden.
                    if (!uid.equals(userId) && uid != userId) {
                        userIdVideoList.remove(uid);
                        cleanRemoteVideo();
                    }
                }
            });

        }

        @Override
        public void onError(int err) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLogView.logI("onError" + err);
                }
            });

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rtc_zixi);
        ButterKnife.bind(this);

        mesage = findViewById(R.id.mesage);
        rlRemote = findViewById(R.id.rl_remote_video_zixi);
        mLogView = findViewById(R.id.log_recycler_view);

        rlRemote1 = findViewById(R.id.rl_remote_video_zixi_1);
        rlRemote2 = findViewById(R.id.rl_remote_video_zixi_2);
        rlRemote3 = findViewById(R.id.rl_remote_video_zixi_3);
        rlRemote4 = findViewById(R.id.rl_remote_video_zixi_4);

        // The order of these adds sets which panel each index of userIdVideoList uses.
        VideoList.add(rlRemote2);
        VideoList.add(rlRemote3);
        VideoList.add(rlRemote4);

        ivSwitch = findViewById(R.id.btn_switch_camera);
        ivCall = findViewById(R.id.btn_call);
        ivMuteAudio = findViewById(R.id.btn_audio_mute);
        ivMuteVideo = findViewById(R.id.btn_video_mute);
        list = findViewById(R.id.list);
        sendMessage = findViewById(R.id.sendMessage);

        ivSwitch.setOnClickListener(this);
        ivCall.setOnClickListener(this);
        ivMuteAudio.setOnClickListener(this);
        ivMuteVideo.setOnClickListener(this);

        // Checks self permission.
        if (checkSelfPermission(REQUESTED_PERMISSIONS[0], PERMISSION_REQ_ID) &&
                checkSelfPermission(REQUESTED_PERMISSIONS[1], PERMISSION_REQ_ID) &&
                checkSelfPermission(REQUESTED_PERMISSIONS[2], PERMISSION_REQ_ID)) {
            // Short-circuit: the first missing permission triggers a request for all three and
            // returns false, so the later checks are skipped. The join then waits for
            // onRequestPermissionsResult.
            initEngineAndJoinChannel();
        }

        try {
            // Created whether or not the permissions were granted. Any failure is rethrown as a
            // RuntimeException carrying the stack trace.
            mRtmClient = RtmClient.createInstance(this, "YOUR_APP_ID", new RtmClientListener() {
                @Override
                public void onConnectionStateChanged(int i, int i1) {

                }

                @Override
                public void onMessageReceived(RtmMessage rtmMessage, String s) {

                }

                @Override
                public void onPeersOnlineStatusChanged(Map<String, Integer> map) {

                }

                @Override
                public void onTokenExpired() {

                }

            });
        } catch (Exception e) {
            throw new RuntimeException("NEED TO check rtm sdk init fatal error\n" + Log.getStackTraceString(e));
        }
        // Login is asynchronous. Only its success callback creates and joins the text channel
        // "100", which has the same name as the video channel.
        mRtmClient.login("", userId, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.e("login", "login success!");
                try {
                    mRtmChannel = mRtmClient.createChannel("100", mRtmChannelListener);
                } catch (RuntimeException e2) {
                    // A failed createChannel is caught here and logged, and the join is skipped.
                    Log.e("login", "Fails to create channel. Maybe the channel ID is invalid, or already in use. See the API Reference for more information.");
                    return;
                }
                // To join the channel
                mRtmChannel.join(new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.e("login", "Successfully joins the channel!");
                    }

                    @Override
                    public void onFailure(ErrorInfo errorInfo) {
                        Log.e("login", "join channel failure! errorCode = " + errorInfo.getErrorCode());

                    }
                });

            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.e("login", "login failure!");
            }
        });
        // The adapter is attached right after login is requested, while messageList is still
        // empty. Later messages appear through the notify calls.
        mMessageAdapter = new MessageAdapter(RtcZixiActivity.this, messageList);
        list.setLayoutManager(new LinearLayoutManager(RtcZixiActivity.this));
        // The RecyclerView's own size does not change with its content, so item changes do not
        // force a relayout of the list itself.
        list.setHasFixedSize(true);
        list.setNestedScrollingEnabled(false);
        list.setAdapter(mMessageAdapter);
        mMessageAdapter.notifyDataSetChanged();

    }

    /**
     * Order is required: the engine must exist before setupLocalVideo and joinChannel use
     * mRtcEngine.
     */
    private void initEngineAndJoinChannel() {
        // This is our usual steps for joining
        // a channel and starting a call.
        initializeEngine();
        setupLocalVideo();
        joinChannel();
    }

    private void initializeEngine() {
        try {
            // Any failure here is rethrown as a RuntimeException with the stack trace, so the
            // activity does not go on without an engine.
            mRtcEngine = RtcEngine.create(getBaseContext(), "YOUR_APP_ID", mRtcEventHandler);
            mRtcEngine.enableVideo();
            mRtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
        } catch (Exception e) {
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * Shows the local camera preview in rlRemote1.
     */
    private void setupLocalVideo() {
        // A new renderer is made on every call, and any earlier view in rlRemote1 is removed
        // first, so the panel holds a single preview.
        TextureView textureView = RtcEngine.CreateRendererView(getBaseContext());

        if (rlRemote1 != null) {
            rlRemote1.removeAllViews();
        }
        rlRemote1.addView(textureView);
        mRtcEngine.setupLocalVideo(new VideoCanvas(textureView, 4, userId));
    }

    /**
     * Clears and hides the remote panels, then rebinds the remaining remote users.
     */
    public void cleanRemoteVideo() {
        if (rlRemote2 != null) {
            rlRemote2.removeAllViews();
            rlRemote2.setVisibility(View.GONE);
        }
        if (rlRemote3 != null) {
            rlRemote3.removeAllViews();
            rlRemote3.setVisibility(View.GONE);
        }
        if (rlRemote4 != null) {
            rlRemote4.removeAllViews();
            rlRemote4.setVisibility(View.GONE);
        }
        upRemoteVideo();
    }

    /**
     * Shows the video of the remote user uid in the panel matching its position in the list.
     */
    private void setupRemoteVideo(String uid) {
        TextureView textureView = RtcEngine.CreateRendererView(getBaseContext());
        // The uid's position picks the panel: 0 maps to rlRemote2, 1 to rlRemote3 and 2 to
        // rlRemote4. Any other index, including -1 for an unlisted uid, matches no case and binds
        // nothing.
        int index = userIdVideoList.indexOf(uid);
        switch (index) {
            case 0:
                if (rlRemote2 != null) {
                    rlRemote2.removeAllViews();
                }
                rlRemote2.addView(textureView);
                rlRemote2.setVisibility(View.VISIBLE);
                mRtcEngine.setupRemoteVideo(new VideoCanvas(textureView, 1, "100", uid, 2));
                break;
            case 1:
                if (rlRemote3 != null) {
                    rlRemote3.removeAllViews();
                }
                rlRemote3.addView(textureView);
                rlRemote3.setVisibility(View.VISIBLE);
                mRtcEngine.setupRemoteVideo(new VideoCanvas(textureView, 1, "100", uid, 2));
                break;
            case 2:
                if (rlRemote4 != null) {
                    rlRemote4.removeAllViews();
                }
                rlRemote4.addView(textureView);
                rlRemote4.setVisibility(View.VISIBLE);
                mRtcEngine.setupRemoteVideo(new VideoCanvas(textureView, 1, "100", uid, 2));
                break;
        }
    }

    /**
     * Binds each remote user in userIdVideoList to the panel at the same index.
     */
    private void upRemoteVideo() {
        // Rebinds every listed user with a fresh renderer each time it runs. Panels past the
        // list's size are left as they were, which is why cleanRemoteVideo hides them all first.
        for (int i = 0; i < userIdVideoList.size(); i++) {
            TextureView textureView = RtcEngine.CreateRendererView(getBaseContext());
            if (VideoList.get(i) != null) {
                VideoList.get(i).removeAllViews();
            }
            VideoList.get(i).addView(textureView);
            VideoList.get(i).setVisibility(View.VISIBLE);
            mRtcEngine.setupRemoteVideo(new VideoCanvas(textureView, 1, "100", userIdVideoList.get(i), 2));
        }
    }

    private void startCall() {
        // Does not create the engine again; it reuses mRtcEngine, which initializeEngine created
        // earlier.
        setupLocalVideo();
        joinChannel();
    }

    private void endCall() {
        // Clears the local preview, then empties and hides each remote panel and forgets the remote
        // ids, so that joining again shows them as their pictures come.
        removeLocalVideo();
        userIdVideoList.clear();
        if (rlRemote2 != null) {
            rlRemote2.removeAllViews();
        }
        rlRemote2.removeAllViews();
        rlRemote2.setVisibility(View.GONE);
        if (rlRemote3 != null) {
            rlRemote3.removeAllViews();
        }
        rlRemote3.removeAllViews();
        rlRemote3.setVisibility(View.GONE);
        if (rlRemote4 != null) {
            rlRemote4.removeAllViews();
        }
        rlRemote4.removeAllViews();
        rlRemote4.setVisibility(View.GONE);
        // Leaves the video channel last. The RTM text channel and login are not touched here.
        leaveChannel();
    }


    private void joinChannel() {
        // Joins video channel "100" as userId, the same id used for the RTM login, so chat entries
        // and video ids name users the same way.
        mRtcEngine.joinChannel("", "100", "Extra Optional Data", userId);
    }

    private void leaveChannel() {
        mRtcEngine.leaveChannel();
    }

    private void removeLocalVideo() {
        if (rlRemote1 != null) {
            rlRemote1.removeAllViews();
        }
    }

    private void showButtons(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        ivMuteVideo.setVisibility(visibility);
        ivSwitch.setVisibility(visibility);
        ivMuteAudio.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_audio_mute) {
            // The button's selected state doubles as the mute flag. It is toggled first and then
            // passed in, so a selected button means muted.
            ivMuteAudio.setSelected(!ivMuteAudio.isSelected());
            mRtcEngine.muteLocalAudioStream(ivMuteAudio.isSelected());
        } else if (id == R.id.btn_video_mute) {
            ivMuteVideo.setSelected(!ivMuteVideo.isSelected());
            mRtcEngine.muteLocalVideoStream(ivMuteVideo.isSelected());
        } else if (id == R.id.btn_call) {
            // Starting a call again only sets up the preview and rejoins; ending one tears down
            // the views and leaves the channel.
            if (mCallEnd) {
                startCall();
                mCallEnd = false;
                ivCall.setImageResource(R.drawable.img_leave);
            } else {
                endCall();
                mCallEnd = true;
                ivCall.setImageResource(R.drawable.img_join);
            }
            // Controls stay visible only while in a call.
            showButtons(!mCallEnd);
        } else if (id == R.id.btn_switch_camera) {
            mRtcEngine.switchCamera();
        }
    }

    /**
     * Returns true when the permission is granted. Otherwise it requests the whole
     * REQUESTED_PERMISSIONS set, not just this one, and returns false.
     */
    private boolean checkSelfPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, REQUESTED_PERMISSIONS, requestCode);
            return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQ_ID) {
            // All three must be granted. If any is denied, a toast names them and the activity
            // finishes without joining.
            if (grantResults.length >= 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                initEngineAndJoinChannel();
            } else {
                showToast("Need permissions " + android.Manifest.permission.RECORD_AUDIO +
                        "/" + android.Manifest.permission.CAMERA + "/" + android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                finish();
            }
        }
    }

    private void showToast(final String msg) {
        // Posts to the main thread, so this can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the typed text to the channel and appends it to the local message list.
     */
    public void sendMessage(View view) {
        // Empty input is ignored.
        if (mesage.getText().toString().length() > 0 && mRtmChannel != null) {
            RtmMessage rtmMessage = mRtmClient.createMessage();
            rtmMessage.setText(mesage.getText().toString());
            // Each message gets its own entry
            map = new HashMap<String, String>();
            map.put("text", mesage.getText().toString());
            map.put("userid", userId);
            // The local entry is added before the send result is known, so it shows even if
            // sending fails. The input field is cleared at once.
            messageList.add(map);
            mMessageAdapter.notifyDataSetChanged();
            list.smoothScrollToPosition(messageList.size() - 1);

            mesage.setText("");
            // The send outcome is only logged; the message list is not changed afterwards.
            mRtmChannel.sendMessage(rtmMessage, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Log.e("mesage", "----------------------------------");
                    Log.e("mesage", "onSuccess:");
                    Log.e("mesage", "----------------------------------");
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    Log.e("mesage", "----------------------------------");
                    Log.e("mesage", "onFailure:");
                    Log.e("mesage", "----------------------------------");

                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back during a call ends the call, finishes the activity, logs out of RTM and
                // consumes the key. Once mCallEnd is true, the key gets default handling.
                if (!mCallEnd) {
                    endCall();
                    finish();
                    mRtmClient.logout(null);
                    return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the engine created by RtcEngine.create once the activity is destroyed.
        RtcEngine.destroy();
        if (mRtmChannel != null) {
            mRtmChannel.leave(null);
            mRtmChannel.release();
            mRtmChannel = null;
        }
        if (mRtmClient != null) {
            mRtmClient.logout(null);
        }
    }
}
