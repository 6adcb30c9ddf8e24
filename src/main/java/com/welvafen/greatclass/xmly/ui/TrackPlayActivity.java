/*
 * Player screen for audio tracks. It subscribes to XmlyEvent on the bus in onCreate. Once storage
 * permission is granted, it takes the track list from the intent, or else from the SDK's current
 * playlist, and shows the chosen track. It then binds XmlyPlayService, which starts the list a
 * second later only if the intent brought one. Play and play-mode taps call the service directly;
 * next, previous and seek are posted as events for another subscriber to handle. Incoming events
 * update the mode icon, play button, cover art and progress. isUpdateProgress stops progress
 * updates while the user drags the seek bar.
 */
package com.welvafen.greatclass.xmly.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvafen.greatclass.common.utils.ArouterUtils;
import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.common.utils.TimeUtils;
import com.welvafen.greatclass.common.utils.Utils;
import com.welvafen.greatclass.xmly.R;
import com.welvafen.greatclass.xmly.XmlyPlayService;
import com.welvafen.greatclass.xmly.event.XmlyEvent;
import com.welvafen.greatclass.xmly.ui.dialog.TrackAblumDialog;
import com.welvafen.greatclass.xmly.ui.dialog.VoiceSpeedDialog;
import com.welvafen.greatclass.xmly.ui.dialog.VoiceTimerDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;

import io.reactivex.functions.Consumer;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = ArouterUtils.MODULE_XMLY_PLAYTRACK)
public class TrackPlayActivity extends BaseActivity implements View.OnClickListener {

    View play_timer;
    View play_voice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscriber is sticky, so the latest sticky XmlyEvent is delivered during this call,
        // and the views it touches must already be found by then.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        track_img = (ImageView) findViewById(R.id.track_img);
        titleView = (TextView) findViewById(R.id.titleView);

        play_mode = (ImageView) findViewById(R.id.play_mode);
        play_mode.setOnClickListener(this);
        play_speed = (TextView) findViewById(R.id.play_speed);
        play_speed.setOnClickListener(this);

        progress_bar = (SeekBar) findViewById(R.id.progress_bar);
        progress_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops incoming progress events from moving the bar under the user's finger while
                // it is being dragged.
                isUpdateProgress=false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // A bar at 30 with max 100 gives 0.3, which is posted rather than sent to the
                // service directly.
                float percent=(float) seekBar.getProgress()/(float) seekBar.getMax();
                XmlyEvent xmlyEvent=new XmlyEvent(XmlyEvent.XMLY_TRACK_PERCENT);
                xmlyEvent.setTrackPercent(percent);
                EventBus.getDefault().post(xmlyEvent);
                // Resumes progress updates only after the seek event has been posted.
                isUpdateProgress=true;
            }
        });

        xmly_pre_btn = (ImageView) findViewById(R.id.xmly_pre_btn);
        xmly_pre_btn.setOnClickListener(this);
        xmly_play_btn = (ImageView) findViewById(R.id.xmly_play_btn);
        xmly_play_btn.setOnClickListener(this);
        xmly_next_btn = (ImageView) findViewById(R.id.xmly_next_btn);
        xmly_next_btn.setOnClickListener(this);


        ablum_list = (TextView) findViewById(R.id.ablum_list);
        ablum_list.setOnClickListener(this);
        play_voice = findViewById(R.id.play_voice);
        play_voice.setOnClickListener(this);
        play_timer = findViewById(R.id.play_timer);
        play_timer.setOnClickListener(this);

        track_circle = (ImageView) findViewById(R.id.track_circle);
        current_duration=(TextView)findViewById(R.id.currnt_duration);
        total_duration=(TextView)findViewById(R.id.total_duration);
        findViewById(R.id.common_layout_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_track_play;
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen has no presenter, so it returns null.
        return null;
    }

    @Override
    protected void initData() {

        RxPermissions rxPermissions = new RxPermissions(TrackPlayActivity.this);
        // Playback setup runs only once WRITE_EXTERNAL_STORAGE is granted. A denial shows a toast
        // and leaves the screen open with nothing bound.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            xmlyStartPlay();
                        }else{
                            Toast.makeText(TrackPlayActivity.this, "授权失败",
                                    Toast.LENGTH_LONG).show();
                        }

                    }
                });
    }

    private void xmlyStartPlay() {
        initIntentData();
        // Closes the screen when neither the intent nor the SDK playlist has any tracks.
        if (trackList.isEmpty()) {
            // 没有在播放的内容
            finish();
            return;
        }
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                XmlyPlayService.MyPlayBinder binder = (XmlyPlayService.MyPlayBinder) service;
                xmlyPlayService = binder.getService();

                // Posted on the play button's handler, so this runs on the main thread one second
                // after the service connects.
                xmly_play_btn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 不带列表时是正在播放的内容，接着放
                        if (getIntent().hasExtra("TrackList")) {
                            xmlyPlayService.playTracks(trackList, trackIndex);
                        }
                    }
                }, 1000);

            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        Intent intent = new Intent(TrackPlayActivity.this, XmlyPlayService.class);
        // BIND_AUTO_CREATE starts the service if needed, and serviceConnection is kept so
        // onDestroy can unbind it.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

    }

    private List<Track> trackList;
    private int trackIndex;

    private void initIntentData() {
        trackList = this.getIntent().getParcelableArrayListExtra("TrackList");
        // Position defaults to 0 when the intent does not carry it.
        trackIndex = this.getIntent().getIntExtra("Position", 0);
        if (trackList == null) {
            // 音频页的播放按钮不带列表：显示正在播放的
            trackList = XmPlayerManager.getInstance(this).getPlayList();
            trackIndex = XmPlayerManager.getInstance(this).getCurrentIndex();
        }
        if (trackList.isEmpty()) {
            return;
        }
        // An out-of-range index, such as -1 when the SDK has no current track, falls back to the
        // first track.
        if (trackIndex < 0 || trackIndex >= trackList.size()) {
            trackIndex = 0;
        }
        // Passing false forces a full refresh with title and both cover images, and progress
        // starts at 0.
        updateTrackView(trackList.get(trackIndex),0,false);
    }


    @Override
    protected String getCustomTitle() {
        return null;
    }

    XmlyPlayService xmlyPlayService;
    ServiceConnection serviceConnection;

    ImageView xmly_pre_btn;
    ImageView xmly_play_btn;
    ImageView xmly_next_btn;

    TextView ablum_list;


    ImageView play_mode;
    TextView play_speed;


    ImageView track_img;
    TextView titleView;
    SeekBar progress_bar;
    ImageView track_circle;
    TextView current_duration;
    TextView total_duration;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // These locals shadow the fields, so the trackList and trackIndex fields keep the first
        // intent's values. An intent without a list, or one arriving before the service binds,
        // does not start playback.
        List<Track> trackList = intent.getParcelableArrayListExtra("TrackList");
        int trackIndex = intent.getIntExtra("Position", 0);
        if (xmlyPlayService != null && trackList != null) {
            xmlyPlayService.playTracks(trackList, trackIndex);
        }
    }

    @Override
    public void onClick(View v) {
        // Next and previous go out as bus events, while play and mode call the bound service; all
        // of these do nothing to playback if no other subscriber or service is present.
        if (v.equals(xmly_next_btn)) {
            EventBus.getDefault().post(new XmlyEvent(XmlyEvent.XMLY_PLAY_NEXT));
        } else if (v.equals(xmly_play_btn)) {
            if (xmlyPlayService != null) {
                xmlyPlayService.pauseTracks();
            }
            // Flips the button at once. Later XMLY_START and XMLY_STOP events set it to the
            // player's real state.
            xmly_play_btn.setSelected(!xmly_play_btn.isSelected());
        } else if (v.equals(xmly_pre_btn)) {
            EventBus.getDefault().post(new XmlyEvent(XmlyEvent.XMLY_PLAY_PRE));
        } else if (v.equals(play_mode)) {
            if (xmlyPlayService != null) {
                // The mode icon does not change here; it changes only when an XMLY_CHANGE_MODE
                // event arrives.
                xmlyPlayService.changePlayMode();
            }
        } else if (v.equals(play_speed)) {
            showVoiceSpeedDialog();
        } else if (v.equals(ablum_list)) {
            showTrackAblumDialog();
        } else if (v.equals(play_timer)) {
            showVoiceTimerDialog();
        } else if (v.equals(play_voice)) {
            adjustVoice();
        }


    }
    private AudioManager audioManager = null;
    private void adjustVoice(){
        // The system service is looked up on the first tap and reused after that.
        if(audioManager == null){
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager != null) {
            // Each tap raises music volume by one step; this button cannot lower it.
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE,//调节
                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);//显示音量条并播放声音
        }
    }

    /**
     * 改变播放模式的Icon
     *
     * @param playMode
     */
    private void changePlayIcon(XmPlayListControl.PlayMode playMode) {
        // A null mode leaves the current icon unchanged.
        if (playMode != null) {
            switch (playMode) {
                case PLAY_MODEL_LIST:
                    play_mode.setImageResource(R.drawable.xmly_play_mode_organization);
                    break;
                case PLAY_MODEL_LIST_LOOP:
                    play_mode.setImageResource(R.drawable.xmly_play_mode_circle);
                    break;
                case PLAY_MODEL_SINGLE:
                    play_mode.setImageResource(R.drawable.xmly_play_mode_one_circle);
                    break;
                case PLAY_MODEL_RANDOM:
                    play_mode.setImageResource(R.drawable.xmly_play_mode_random);
                    break;
            }
        }
    }

    /**
     * Shared by the seek bar listener, which clears and sets it, and onXmlyEvent, which reads it.
     */
    boolean isUpdateProgress = true;

    /**
     * Delivered on the main thread, so the handler can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onXmlyEvent(XmlyEvent event) {
        if (event.eventType == XmlyEvent.XMLY_CHANGE_MODE) {
            changePlayIcon(event.getPlayModel());
        } else if (event.eventType == XmlyEvent.XMLY_STOP) {
            xmly_play_btn.setSelected(false);
        } else if (event.eventType == XmlyEvent.XMLY_START) {
            xmly_play_btn.setSelected(true);
        } else if (event.eventType == XmlyEvent.XMLY_SOUND_SWITCH) {
            PlayableModel model=event.getPlayableModel();
            if(model instanceof Track) {
                Track track = (Track) model;
                updateTrackView(track,0,false);
            }

        } else if (event.eventType == XmlyEvent.XMLY_UPDATE_PROGRESS) {
            //不断刷新页面
            PlayableModel model=event.getPlayableModel();
            if(model instanceof Track) {
                Track track = (Track) model;
                titleView.setText(track.getTrackTitle());
                if (isUpdateProgress) {
                    // Tracks with zero duration are skipped, because the float division would
                    // otherwise give an infinite ratio.
                    if (track.getDuration() != 0) {
                        // Milliseconds become seconds, and the bar gets a 0–100 value: 45000 ms on
                        // a 180 s track gives 45 × 100 / 180 = 25.
                        int progress = (event.currentDuration / 1000);
                        progress_bar.setProgress((int) (((float) (progress * 100)) / track.getDuration()));
                        // Passes true so that only the time labels refresh, without reloading the
                        // cover images on every tick.
                        updateTrackView(track, event.currentDuration,true);
                    }
                }
            }
        }
    }

    private void updateTrackView(Track track,int currentDuration,boolean isUpdateProgress) {
        // False means a new track: title, a rounded cover in the circle and a blurred copy as the
        // background. True skips these and updates only the labels.
        if(isUpdateProgress==false) {
            titleView.setText(track.getTrackTitle());
            Glide.with(this).load(track.getCoverUrlLarge())
                    .placeholder(R.mipmap.defaultphoto).transform(new RoundedCorners((int) Utils.dp2px(285))).into(track_circle);
            Glide.with(this).load(track.getCoverUrlLarge())
                    .placeholder(R.mipmap.defaultphoto).transform(new BlurTransformation(30)).into(track_img);
        }


        // currentDuration is in milliseconds, while getDuration is already in seconds, so only the
        // first value is divided.
        current_duration.setText(TimeUtils.formatSecondToHour(currentDuration/1000));
        total_duration.setText(TimeUtils.formatSecondToHour(track.getDuration()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (serviceConnection != null) {
            try {
                // unbindService throws if the connection is not bound, for example when the
                // service never bound, so the error is caught and printed.
                unbindService(serviceConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
            serviceConnection = null;
        }
        hideVoiceTimerDialog();
        hideViceSpeedDialog();
        hideTrackAblumDialog();
        // Unregisters last, so no event reaches views of a destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    VoiceSpeedDialog voiceSpeedDialog;

    /**
     * Any open speed dialog is dismissed before a new one is shown, so at most one exists at a
     * time.
     */
    private void showVoiceSpeedDialog() {
        hideViceSpeedDialog();
        voiceSpeedDialog = new VoiceSpeedDialog(TrackPlayActivity.this);
        voiceSpeedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The label is read back from the SDK after the dialog closes, so it shows
                // whatever tempo the dialog set, for example "x1.5".
                XmPlayerManager xmPlayerManager = XmPlayerManager.getInstance(TrackPlayActivity.this);
                float tempo=xmPlayerManager.getTempo();
                String speedStr="x"+tempo;
                play_speed.setText(speedStr);
            }
        });
        voiceSpeedDialog.show();
    }

    private void hideViceSpeedDialog() {
        if (voiceSpeedDialog != null) {
            voiceSpeedDialog.dismiss();
            voiceSpeedDialog = null;
        }
    }

    VoiceTimerDialog voiceTimerDialog;

    private void showVoiceTimerDialog() {
        // Like the speed dialog, an open timer dialog is dismissed before a new one replaces it.
        hideVoiceTimerDialog();
        voiceTimerDialog = new VoiceTimerDialog(TrackPlayActivity.this);
        voiceTimerDialog.show();
    }

    private void hideVoiceTimerDialog() {
        if (voiceTimerDialog != null) {
            voiceTimerDialog.dismiss();
            voiceTimerDialog = null;
        }
    }

    TrackAblumDialog trackAblumDialog;

    private void showTrackAblumDialog() {
        // Dismisses any open list dialog first; onDestroy also dismisses it through the same
        // method.
        hideTrackAblumDialog();
        trackAblumDialog = new TrackAblumDialog(TrackPlayActivity.this);
        trackAblumDialog.show();
    }

    private void hideTrackAblumDialog() {
        if (trackAblumDialog != null) {
            trackAblumDialog.dismiss();
            trackAblumDialog = null;
        }
    }
}
