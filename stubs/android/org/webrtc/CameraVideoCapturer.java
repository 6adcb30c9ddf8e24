/*
 * Stand-in for the anyRTC SDK's CameraVideoCapturer (not served by any registry here), written from
 * the SDK Java layer's calls: RtcEngineImpl implements its two listener interfaces, the camera's
 * events (which keep its isCameraOpen flag) and the result of a camera switch.
 */
package org.webrtc;

public interface CameraVideoCapturer {
    interface CameraEventsHandler {
        void onCameraError(String errorDescription);

        void onCameraDisconnected();

        void onCameraFreezed(String errorDescription);

        void onCameraOpening(String cameraName);

        void onFirstFrameAvailable();

        void onCameraClosed();
    }

    interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }
}
