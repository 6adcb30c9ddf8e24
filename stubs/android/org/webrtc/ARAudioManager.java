/*
 * Stand-in for the anyRTC SDK's ARAudioManager (not served by any registry here), written from the
 * SDK Java layer's calls: RtcEngineImpl creates and starts one per engine (its callback reports the
 * audio route), sets the default device from setDefaultAudioRoutetoSpeakerphone and
 * setEnableSpeakerphone, reads the selected device in isSpeakerphoneEnabled, switches the audio mode
 * and stops it on release. Over android.media.AudioManager: while started, the selected device is a
 * wired headset when one is on, else Bluetooth when SCO is on, else the default device (speaker
 * phone until set); the speakerphone is on exactly when the speaker phone is selected. start()
 * reports the selected device, and later changes of it are reported too, synchronously on the
 * calling thread. stop() puts back the audio mode and speakerphone state found at start().
 */
package org.webrtc;

import android.content.Context;
import android.media.AudioManager;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

@SuppressWarnings("deprecation")
public class ARAudioManager {
    public enum AudioDevice {
        EARPIECE,
        SPEAKER_PHONE,
        WIRED_HEADSET,
        BLUETOOTH
    }

    public interface AudioManagerEvents {
        void onAudioDeviceChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices);
    }

    private final AudioManager audioManager;
    private AudioManagerEvents events;
    private boolean running;
    private AudioDevice defaultAudioDevice = AudioDevice.SPEAKER_PHONE;
    private AudioDevice selectedAudioDevice;
    private int savedAudioMode = AudioManager.MODE_INVALID;
    private boolean savedSpeakerphoneOn;

    private ARAudioManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static ARAudioManager create(Context context) {
        return new ARAudioManager(context);
    }

    public void start(AudioManagerEvents audioManagerEvents) {
        if (running) {
            return;
        }
        running = true;
        events = audioManagerEvents;
        savedAudioMode = audioManager.getMode();
        savedSpeakerphoneOn = audioManager.isSpeakerphoneOn();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        selectedAudioDevice = null;
        updateAudioDeviceState();
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        audioManager.setSpeakerphoneOn(savedSpeakerphoneOn);
        audioManager.setMode(savedAudioMode);
        selectedAudioDevice = null;
        events = null;
    }

    /** true: normal mode; false: in-communication mode. */
    public void setMode(boolean normalMode) {
        audioManager.setMode(normalMode ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_COMMUNICATION);
    }

    public void setDefaultAudioDevice(AudioDevice defaultDevice) {
        if (defaultDevice == null) {
            return;
        }
        defaultAudioDevice = defaultDevice;
        if (running) {
            updateAudioDeviceState();
        }
    }

    /** The device in use while started; null before start() and after stop(). */
    public AudioDevice getSelectedAudioDevice() {
        return selectedAudioDevice;
    }

    private void updateAudioDeviceState() {
        boolean wiredHeadset = audioManager.isWiredHeadsetOn();
        boolean bluetooth = audioManager.isBluetoothScoOn();
        Set<AudioDevice> available = EnumSet.of(AudioDevice.SPEAKER_PHONE);
        available.add(wiredHeadset ? AudioDevice.WIRED_HEADSET : AudioDevice.EARPIECE);
        if (bluetooth) {
            available.add(AudioDevice.BLUETOOTH);
        }
        AudioDevice selected;
        if (wiredHeadset) {
            selected = AudioDevice.WIRED_HEADSET;
        } else if (bluetooth) {
            selected = AudioDevice.BLUETOOTH;
        } else if (available.contains(defaultAudioDevice)) {
            selected = defaultAudioDevice;
        } else {
            selected = AudioDevice.SPEAKER_PHONE;
        }
        audioManager.setSpeakerphoneOn(selected == AudioDevice.SPEAKER_PHONE);
        if (selected != selectedAudioDevice) {
            selectedAudioDevice = selected;
            if (events != null) {
                events.onAudioDeviceChanged(selected, Collections.unmodifiableSet(available));
            }
        }
    }
}
