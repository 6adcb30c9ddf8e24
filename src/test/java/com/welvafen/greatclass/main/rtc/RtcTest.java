/*
 * Robolectric tests of the real-time room screens, reached through RtcActivity's own launcher
 * entry. Each test either grants the rooms' three permissions or answers the request itself, opens
 * a room, and reads the room's log list to know it has joined. Further RtcEngineImpl or RtmClient
 * instances created in this process then join the same channel as other users and record what they
 * see. Two cameras are registered before each test, and after it the engine is destroyed and
 * ShadowRtcEngineImpl reset, so engine state does not reach the next test.
 */
package com.welvafen.greatclass.main.rtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvafen.greatclass.AppTest;
import com.welvafen.greatclass.main.R;
import com.welvafen.greatclass.main.ui.view.rtc.RtcActivity;
import com.welvafen.greatclass.main.ui.view.rtc.RtcMusicActivity;
import com.welvafen.greatclass.main.ui.view.rtc.RtcVideoActivity;
import com.welvafen.greatclass.main.ui.view.rtc.RtcZixiActivity;

import org.ar.rtc.IRtcEngineEventHandler;
import org.ar.rtc.RtcEngine;
import org.ar.rtc.RtcEngineImpl;
import org.ar.rtc.ShadowRtcEngineImpl;
import org.ar.rtm.ErrorInfo;
import org.ar.rtm.ResultCallback;
import org.ar.rtm.RtmChannel;
import org.ar.rtm.RtmChannelAttribute;
import org.ar.rtm.RtmChannelListener;
import org.ar.rtm.RtmChannelMember;
import org.ar.rtm.RtmClient;
import org.ar.rtm.RtmClientListener;
import org.ar.rtm.RtmMessage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The real-time rooms from their menu's launcher entry: the menu, the self-study video room with a second client of
 * the same channel in this process, its chat, and refused permissions.
 */
public class RtcTest extends AppTest {
    /**
     * User id the second engine and chat client join with; the room's log and chat show it.
     */
    private static final String OTHER = "222222";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Events the engine from otherJoins has seen, as text such as "audio 0"; cleared mid-test to
     * watch for a rejoin.
     */
    private final List<String> otherSaw = new ArrayList<>();

    /** The phone has a back and a front camera (Camera1, as the engine's capturer asks). */
    @Before
    public void cameras() {
        // Registering both a back and a front camera gives the room's switch-camera button
        // something to switch to.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
    }

    @After
    public void destroyEngine() {
        // The main looper is idled after destroy so callbacks posted during teardown run before
        // the shadow is reset.
        RtcEngine.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowRtcEngineImpl.reset();
    }

    private void grant() {
        // These are the three permissions a room asks for, as refusedPermissionsCloseTheRoom
        // counts. Without this grant the room asks for them instead of joining.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The menu, as its own launcher entry opens it. */
    private RtcActivity menu() {
        // Queried by package, so only this app's launcher entries are listed; the matching class
        // name is set on the same intent, and the menu receives a MAIN/LAUNCHER intent.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            if (entry.activityInfo.name.equals(RtcActivity.class.getName())) {
                return Robolectric.buildActivity(RtcActivity.class, launcher.setClassName(app, entry.activityInfo.name)).setup().get();
            }
        }
        throw new AssertionError("no launcher entry for RtcActivity");
    }

    private static boolean shows(View root, String text) {
        // Measured and laid out at 1080 by 1920 so lists bind their rows before the text search;
        // true when find locates a TextView for the text.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return find(root, TextView.class, text) != null;
    }

    private RtcZixiActivity openRoom() {
        click(menu().findViewById(R.id.rtc_zixi));
        RtcZixiActivity room = openNext(RtcZixiActivity.class);
        // The room writes 加入频道成功 into its log list once it has joined, and that row is the only
        // join signal the tests use.
        waitFor("the room joined", () -> shows(room.findViewById(R.id.log_recycler_view), "加入频道成功"));
        return room;
    }

    /** A second engine in this process that joins channel 100 as OTHER, noting what it sees of the others. */
    private RtcEngineImpl otherJoins(String channel) {
        // Only four callbacks are recorded. For audio and video entries the state is the raw value
        // passed in, and the tests expect 0 after the room mutes.
        RtcEngineImpl other = new RtcEngineImpl(app, "YOUR_APP_ID", new IRtcEngineEventHandler() {
            @Override
            public void onUserOffline(String uid, int reason) {
                otherSaw.add("offline " + uid);
            }

            @Override
            public void onUserJoined(String uid, int elapsed) {
                otherSaw.add("joined " + uid);
            }

            @Override
            public void onRemoteAudioStateChanged(String uid, int state, int reason, int elapsed) {
                otherSaw.add("audio " + state);
            }

            @Override
            public void onRemoteVideoStateChanged(String uid, int state, int reason, int elapsed) {
                otherSaw.add("video " + state);
            }
        });
        other.enableVideo();
        other.joinChannel("", channel, "", OTHER);
        return other;
    }

    @Test
    public void menuOpensEachRoomAndBackOnceAsksToPressAgain() {
        grant();
        RtcActivity menu = menu();
        Class<?>[] rooms = {RtcZixiActivity.class, RtcMusicActivity.class, RtcVideoActivity.class};
        int[] buttons = {R.id.rtc_zixi, R.id.rtc_music, R.id.rtc_video};
        for (int i = 0; i < rooms.length; i++) {
            click(menu.findViewById(buttons[i]));
            Intent next = nextStarted();
            assertEquals(rooms[i].getName(), next.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            ActivityController<Activity> room = Robolectric.buildActivity((Class<Activity>) rooms[i], next).setup();
            waitFor(rooms[i].getSimpleName() + " joined", () -> shows(room.get().findViewById(R.id.log_recycler_view), "加入频道成功"));
            room.pause().stop().destroy();
        }
        // The first back press returns false and only shows a toast asking to press again.
        assertFalse(menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selfStudyRoomShowsItselfAndTheOthersWithItsButtons() {
        grant();
        RtcZixiActivity room = openRoom();
        ViewGroup local = room.findViewById(R.id.rl_remote_video_zixi_1);
        ViewGroup remote = room.findViewById(R.id.rl_remote_video_zixi_2);
        // zixi_1 holds the local preview as its single child; zixi_2 to zixi_4 are panels for the
        // others.
        assertEquals(1, local.getChildCount());
        assertEquals(View.VISIBLE, room.findViewById(R.id.btn_audio_mute).getVisibility());

        RtcEngineImpl other = otherJoins("100");
        // The first remote panel becomes visible and gets one video view when OTHER joins.
        waitFor("the other's picture", () -> remote.getVisibility() == View.VISIBLE && remote.getChildCount() == 1);
        assertTrue(shows(room.findViewById(R.id.log_recycler_view), OTHER + "加入频道"));

        click(room.findViewById(R.id.btn_audio_mute));
        click(room.findViewById(R.id.btn_video_mute));
        // Both mute buttons reach the other engine as remote audio and video state 0.
        waitFor("the mutes reach the other", () -> otherSaw.contains("audio 0") && otherSaw.contains("video 0"));
        // Switching camera changes the local view's horizontal scale, so the value before and
        // after must differ.
        float mirror = local.getChildAt(0).getScaleX();
        click(room.findViewById(R.id.btn_switch_camera));
        assertNotEquals(mirror, local.getChildAt(0).getScaleX(), 0f);

        other.leaveChannel();
        waitFor("the other gone", () -> remote.getVisibility() == View.GONE);

        other.joinChannel("", "100", "", OTHER);
        waitFor("the other back", () -> remote.getVisibility() == View.VISIBLE);
        // btn_call toggles. The first press leaves, which the other engine sees as an offline
        // event; it also hides the mute button, removes the local view and hides the remote panel.
        click(room.findViewById(R.id.btn_call));
        waitFor("the room left", () -> otherSaw.stream().anyMatch(s -> s.startsWith("offline ")));
        assertEquals(View.GONE, room.findViewById(R.id.btn_audio_mute).getVisibility());
        assertEquals(0, local.getChildCount());
        assertEquals("no panel for the others once left", View.GONE, remote.getVisibility());
        // Cleared so that the joined event checked next comes from the rejoin, not the first join.
        otherSaw.clear();
        click(room.findViewById(R.id.btn_call));
        waitFor("the room joined again", () -> otherSaw.stream().anyMatch(s -> s.startsWith("joined ")));
        waitFor("the other's picture again", () -> remote.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, room.findViewById(R.id.btn_audio_mute).getVisibility());
        other.leaveChannel();
    }

    @Test
    public void aFourthOtherFindsEveryPanelTaken() {
        grant();
        RtcZixiActivity room = openRoom();
        List<RtcEngineImpl> others = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            RtcEngineImpl other = new RtcEngineImpl(app, "YOUR_APP_ID", new IRtcEngineEventHandler() {
            });
            other.enableVideo();
            // The ids come out as 300001 to 300004 from string concatenation.
            other.joinChannel("", "100", "", "30000" + i);
            others.add(other);
        }
        waitFor("the fourth joined", () -> shows(room.findViewById(R.id.log_recycler_view), "300004加入频道"));
        for (int id : new int[]{R.id.rl_remote_video_zixi_2, R.id.rl_remote_video_zixi_3, R.id.rl_remote_video_zixi_4}) {
            assertEquals(View.VISIBLE, room.findViewById(id).getVisibility());
        }
        others.forEach(RtcEngineImpl::leaveChannel);
    }

    @Test
    public void chatReachesTheOtherMemberAndTheirsComesBackWithItsSender() throws Exception {
        grant();
        RtcZixiActivity room = openRoom();
        RecyclerView messages = room.findViewById(R.id.list);
        List<String> received = new ArrayList<>();
        RtmClient other = RtmClient.createInstance(app, "YOUR_APP_ID", new RtmClientListener() {
            @Override
            public void onConnectionStateChanged(int state, int reason) {
            }

            @Override
            public void onMessageReceived(RtmMessage message, String peerId) {
            }

            @Override
            public void onPeersOnlineStatusChanged(Map<String, Integer> map) {
            }

            @Override
            public void onTokenExpired() {
            }
        });
        // A holder filled from inside the callback, since the joined channel is needed outside it.
        List<RtmChannel> channel = new ArrayList<>();
        other.login("", OTHER, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void v) {
                RtmChannel joined = other.createChannel("100", new RtmChannelListener() {
                    @Override
                    public void onMemberCountUpdated(int count) {
                    }

                    @Override
                    public void onAttributesUpdated(List<RtmChannelAttribute> list) {
                    }

                    @Override
                    public void onMessageReceived(RtmMessage message, RtmChannelMember member) {
                        received.add(member.getUserId() + ": " + message.getText());
                    }

                    @Override
                    public void onMemberJoined(RtmChannelMember member) {
                    }

                    @Override
                    public void onMemberLeft(RtmChannelMember member) {
                    }
                });
                joined.join(new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void v) {
                        channel.add(joined);
                    }

                    @Override
                    public void onFailure(ErrorInfo errorInfo) {
                    }
                });
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
            }
        });
        waitFor("the other in the chat", () -> !channel.isEmpty());

        click(room.findViewById(R.id.sendMessage));
        // Sending with an empty text field adds nothing to the message list.
        assertEquals("an empty message is not sent", 0, messages.getAdapter().getItemCount());
        ((EditText) room.findViewById(R.id.mesage)).setText("你好");
        click(room.findViewById(R.id.sendMessage));
        // The sent message appears locally at once, before it reaches the other member.
        assertEquals(1, messages.getAdapter().getItemCount());
        waitFor("the message at the other", () -> received.size() == 1);
        // The sender id is whatever comes before the first colon, e.g. "u1: 你好" gives "u1". The
        // room's list must also show that id with the message.
        String me = received.get(0).substring(0, received.get(0).indexOf(':'));
        assertEquals(me + ": 你好", received.get(0));
        assertTrue(shows(messages, me));

        RtmMessage reply = other.createMessage();
        reply.setText("一起学习");
        channel.get(0).sendMessage(reply, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void v) {
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
            }
        });
        // The reply becomes the second row, and the room shows both its text and OTHER as its
        // sender.
        waitFor("the reply in the room", () -> messages.getAdapter().getItemCount() == 2);
        assertTrue(shows(messages, "一起学习"));
        assertTrue(shows(messages, OTHER));
    }

    @Test
    public void refusedPermissionsCloseTheRoom() {
        // Without a grant the room asks for three permissions. Answering with the second one
        // denied finishes the room with a toast starting "Need permissions".
        click(menu().findViewById(R.id.rtc_zixi));
        RtcZixiActivity room = openNext(RtcZixiActivity.class);
        String[] asked = shadowOf(room).getLastRequestedPermission().requestedPermissions;
        assertEquals(3, asked.length);
        room.onRequestPermissionsResult(22, asked, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        waitFor("the refusal", room::isFinishing);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Need permissions"));
    }
}
