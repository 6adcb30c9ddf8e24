/*
 * Stand-in for the anyRTC SDK's VideoEncoderConfiguration (not served by any registry here),
 * written from the SDK Java layer's calls: RtcEngineImpl.setVideoEncoderConfiguration reads these
 * fields and passes them to the native engine as plain ints (the two enums through getValue()).
 * The defaults are the size and rate the capturer is started with here (640x480 at 15 fps).
 */
package org.ar.rtc;

public class VideoEncoderConfiguration {

    public static class VideoDimensions {
        public int width;
        public int height;

        public VideoDimensions() {
            this(640, 480);
        }

        public VideoDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public enum ORIENTATION_MODE {
        ORIENTATION_MODE_ADAPTIVE(0),
        ORIENTATION_MODE_FIXED_LANDSCAPE(1),
        ORIENTATION_MODE_FIXED_PORTRAIT(2);

        private final int value;

        ORIENTATION_MODE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum DEGRADATION_PREFERENCE {
        MAINTAIN_QUALITY(0),
        MAINTAIN_FRAMERATE(1),
        MAINTAIN_BALANCED(2);

        private final int value;

        DEGRADATION_PREFERENCE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public VideoDimensions dimensions = new VideoDimensions();
    public int frameRate = 15;
    public int minFrameRate = -1;
    public int bitrate = 0;
    public int minBitrate = -1;
    public ORIENTATION_MODE orientationMode = ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE;
    public DEGRADATION_PREFERENCE degradationPrefer = DEGRADATION_PREFERENCE.MAINTAIN_QUALITY;
    public int mirrorMode = 0;

    public VideoEncoderConfiguration() {
    }
}
