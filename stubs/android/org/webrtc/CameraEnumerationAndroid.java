/*
 * Stand-in for the anyRTC SDK's CameraEnumerationAndroid (not served by any registry here), written
 * from the SDK Java layer's calls: RtcEngineImpl.enableVideo asks how many cameras there are and the
 * name of the front one, and switchCamera counts them. Answered from android.hardware.Camera
 * (Camera1): names read "Camera <index>, Facing <front|back>, Orientation <degrees>".
 */
package org.webrtc;

import android.hardware.Camera;

@SuppressWarnings("deprecation")
public class CameraEnumerationAndroid {

    public static int getDeviceCount() {
        return Camera.getNumberOfCameras();
    }

    /** The name of camera {@code index}, or null when it does not exist or cannot be asked. */
    public static String getDeviceName(int index) {
        Camera.CameraInfo info = getCameraInfo(index);
        if (info == null) {
            return null;
        }
        String facing = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back";
        return "Camera " + index + ", Facing " + facing + ", Orientation " + info.orientation;
    }

    /** The name of the first front-facing camera, or null when there is none. */
    public static String getNameOfFrontFacingDevice() {
        return getNameOfDevice(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    static String getNameOfDevice(int facing) {
        int count = getDeviceCount();
        for (int i = 0; i < count; i++) {
            Camera.CameraInfo info = getCameraInfo(i);
            if (info != null && info.facing == facing) {
                return getDeviceName(i);
            }
        }
        return null;
    }

    /** The index of the camera named {@code deviceName}, or -1. */
    static int indexOf(String deviceName) {
        if (deviceName == null) {
            return -1;
        }
        int count = getDeviceCount();
        for (int i = 0; i < count; i++) {
            if (deviceName.equals(getDeviceName(i))) {
                return i;
            }
        }
        return -1;
    }

    static Camera.CameraInfo getCameraInfo(int index) {
        if (index < 0 || index >= getDeviceCount()) {
            return null;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(index, info);
        } catch (RuntimeException e) {
            return null;
        }
        return info;
    }
}
