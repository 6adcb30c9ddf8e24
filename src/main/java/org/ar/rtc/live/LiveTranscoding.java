package org.ar.rtc.live;

public class LiveTranscoding {

    /* Video transcoding profile. Add watermark and background image */

    // Width of the video in pixels. The default value is 360.
    public int width = 360;

    // Height in pixels. The default value is 640.
    public int height = 640;

    // Output video bitrate (Kbps). The default value is 400.
    public int videoBitrate = 400;

    // Output frame rate (fps). The default value is 15.
    public int videoFramerate = 15;

    // fast transcoding
    public boolean lowLatency = false;

    // GOP interval. The default value is 30.
    public int videoGop = 30;

    // Video codec profile type, see {@link #VIDEO_CODEC_PROFILE_TYPE VIDEO_CODEC_PROFILE_TYPE}. If you do not set this parameter, the default is High Profile.
    public int videoCodecProfile = VIDEO_CODEC_PROFILE_TYPE.VIDEO_CODEC_PROFILE_HIGH.getValue();

    // Video's background color. The default color is black (0x000000).
    public int backgroundColor = 0;

    // User count for the live broadcast.
    public int userCount = 0;

    // Transcoding users' information
    public TranscodingUser transcodingUsers = new TranscodingUser();

    public class TranscodingUser {
        public TranscodingUser() {}

        // User ID of the host in the channel.
        public String uid = "";

        // Horizontal position of the upper left corner. the default value is 0.
        public int x = 0;

        // Vertical position of the upper left corner. The default value is 0.
        public int y = 0;

        // Width of the video in pixels.
        public int width = 0;

        // Height of the video in pixels.
        public int height = 0;

        // Layer index of the host's video.
        public int zOrder = 0;

        // The transparency of the host's video. The default value is 1.0.
        public float alpha = 1.0f;

        // Audio channel of the transcoded stream that carries this user's audio.
        public int audioChannel = 0;
    }

    public String transcodingExtraInfo = "";

    public String metadata = "";

    public class RtcImage {
        public RtcImage() {}

        // URL of the image on the live video
        public String url = "";

        // Horizontal position of the upper left corner. The default value is 0.
        public int x = 0;

        // Vertical position of the upper left corner. The default value is 0.
        public int y = 0;

        // Width of the image in pixels. The default value is 0.
        public int width = 0;

        // Height of the image in pixels. The default value is 0.
        public int height = 0;
    }

    public RtcImage watermark = new RtcImage();

    public RtcImage backgroundImage = new RtcImage();

    /* Audio transcoding profile. */

    public int audioSampleRate = AUDIO_SAMPLE_RATE_TYPE.AUDIO_SAMPLE_RATE_48000.getValue();

    public int audioBitrate = 48;

    public int audioChannels = 1;

    public int audioCodecProfile = AUDIO_CODEC_PROFILE_TYPE.AUDIO_CODEC_PROFILE_LC_AAC.getValue();

    public enum VIDEO_CODEC_PROFILE_TYPE {
        VIDEO_CODEC_PROFILE_BASELINE(66),
        VIDEO_CODEC_PROFILE_MAIN(77),
        VIDEO_CODEC_PROFILE_HIGH(100);

        private final int value;

        VIDEO_CODEC_PROFILE_TYPE(final int val) {
            value = val;
        }

        public int getValue() {
            return value;
        }
    }

    public enum AUDIO_SAMPLE_RATE_TYPE {
        AUDIO_SAMPLE_RATE_32000(32000),
        AUDIO_SAMPLE_RATE_44100(44100),
        AUDIO_SAMPLE_RATE_48000(48000);

        private final int value;

        AUDIO_SAMPLE_RATE_TYPE(final int val) {
            value = val;
        }

        public int getValue() {
            return value;
        }
    }

    public enum AUDIO_CODEC_PROFILE_TYPE {
        AUDIO_CODEC_PROFILE_LC_AAC(0),
        AUDIO_CODEC_PROFILE_HE_AAC(1);

        private final int value;

        AUDIO_CODEC_PROFILE_TYPE(final int val) {
            value = val;
        }

        public int getValue() {
            return value;
        }
    }
}
