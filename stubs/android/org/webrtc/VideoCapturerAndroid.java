/*
 * Stand-in for the anyRTC SDK's VideoCapturerAndroid (not served by any registry here), written
 * from the SDK Java layer's calls: RtcEngineImpl.enableVideo creates one on the front camera, gives
 * it the application's event handler, the face-detection flag and the local view, and hands it to
 * the native engine; switchCamera and the camera feature calls go to it. Nothing is captured: a
 * capture start (startCapture, which the native engine stand-in calls) reports the camera opening
 * and its first frame to the events handler, and stopCapture reports it closed. Every event and the
 * switch result are delivered synchronously on the calling thread (RtcEngineImpl.switchCamera waits
 * on a latch on the UI thread right after calling switchCamera).
 */
package org.webrtc;

import android.hardware.Camera;
import android.view.TextureView;

import org.ar.rtc.IRtcEngineEventHandler;

@SuppressWarnings("deprecation")
public class VideoCapturerAndroid implements CameraVideoCapturer {
    private final CameraEventsHandler eventsHandler;
    private int cameraIndex;
    private String deviceName;
    private IRtcEngineEventHandler rtcEngineEventHandler;
    private boolean faceDetection;
    private TextureView localSurface;
    private boolean capturing;

    private VideoCapturerAndroid(int cameraIndex, CameraEventsHandler eventsHandler) {
        this.cameraIndex = cameraIndex;
        this.deviceName = CameraEnumerationAndroid.getDeviceName(cameraIndex);
        this.eventsHandler = eventsHandler;
    }

    /**
     * A capturer for the named camera; an empty name means the first camera. Null when no camera
     * has that name.
     */
    public static VideoCapturerAndroid create(String deviceName, CameraEventsHandler eventsHandler) {
        int index;
        if (deviceName == null || deviceName.isEmpty()) {
            index = CameraEnumerationAndroid.getDeviceCount() > 0 ? 0 : -1;
        } else {
            index = CameraEnumerationAndroid.indexOf(deviceName);
        }
        if (index < 0) {
            return null;
        }
        return new VideoCapturerAndroid(index, eventsHandler);
    }

    public void setRtcEngineEventHandler(IRtcEngineEventHandler handler) {
        this.rtcEngineEventHandler = handler;
    }

    public void enableFaceDetection(boolean enabled) {
        this.faceDetection = enabled;
    }

    public void setLocalSurface(TextureView surface) {
        this.localSurface = surface;
    }

    /** Opens the current camera for capture: reports it opening, then its first frame. */
    public void startCapture(int width, int height, int framerate) {
        if (capturing) {
            return;
        }
        if (CameraEnumerationAndroid.getCameraInfo(cameraIndex) == null) {
            if (eventsHandler != null) {
                eventsHandler.onCameraError("Camera " + cameraIndex + " is not available");
            }
            return;
        }
        capturing = true;
        if (eventsHandler != null) {
            eventsHandler.onCameraOpening(deviceName);
            eventsHandler.onFirstFrameAvailable();
        }
    }

    /** Closes the camera if it is capturing and reports it closed. */
    public void stopCapture() {
        if (!capturing) {
            return;
        }
        capturing = false;
        if (eventsHandler != null) {
            eventsHandler.onCameraClosed();
        }
    }

    /**
     * Moves to the next camera (index + 1, modulo the camera count) and reports whether it faces
     * front; with fewer than two cameras it reports an error instead.
     */
    public void switchCamera(CameraSwitchHandler switchHandler) {
        int count = CameraEnumerationAndroid.getDeviceCount();
        if (count < 2) {
            if (switchHandler != null) {
                switchHandler.onCameraSwitchError("No camera to switch to.");
            }
            return;
        }
        cameraIndex = (cameraIndex + 1) % count;
        deviceName = CameraEnumerationAndroid.getDeviceName(cameraIndex);
        Camera.CameraInfo info = CameraEnumerationAndroid.getCameraInfo(cameraIndex);
        boolean isFront = info != null && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        if (switchHandler != null) {
            switchHandler.onCameraSwitchDone(isFront);
        }
    }

    // The camera features below would need an opened Camera1 device's parameters; no camera is
    // opened here, so each answers "not supported".

    public boolean isZoomSupported() {
        return false;
    }

    public boolean isTorchSupported() {
        return false;
    }

    public boolean isFocusSupported() {
        return false;
    }

    public boolean isExposureSupported() {
        return false;
    }

    public boolean isAutoFaceFocusSupported() {
        return false;
    }

    public int setZoom(float factor) {
        return -1;
    }

    public float getMaxZoom() {
        return 0f;
    }

    public int setFocus(float x, float y) {
        return -1;
    }

    public int setExposure(float x, float y) {
        return -1;
    }

    public void setTorchMode(boolean on) {
    }

    public void setCameraAutoFocusFaceModeEnabled(boolean enabled) {
    }
}
