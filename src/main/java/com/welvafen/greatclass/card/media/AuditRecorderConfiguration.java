/*
 * Immutable settings read by ExtAudioRecorder and built through the nested Builder. Each builder()
 * call copies the Builder's current values into a new object, so one Builder can produce several
 * configurations.
 */
package com.welvafen.greatclass.card.media;

import android.os.Handler;

/**
 * 录音设置：失败时的监听及其所在的 Handler、采样率、是否录成不压缩的 WAV
 */
public class AuditRecorderConfiguration {
    /**
     * Failure reports need both the listener and the handler; if either is null, the report is
     * dropped.
     */
    final ExtAudioRecorder.RecorderListener listener;
    final Handler handler;
    final int rate;
    final boolean uncompressed;

    private AuditRecorderConfiguration(Builder builder) {
        listener = builder.listener;
        handler = builder.handler;
        rate = builder.rate;
        uncompressed = builder.uncompressed;
    }

    public static class Builder {
        private ExtAudioRecorder.RecorderListener listener;
        private Handler handler;
        /**
         * Only the WAV path reads the rate; MediaRecorder's AMR recording does not use it.
         */
        private int rate = 16000;
        private boolean uncompressed;

        public Builder recorderListener(ExtAudioRecorder.RecorderListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder handler(Handler handler) {
            this.handler = handler;
            return this;
        }

        public Builder rate(int rate) {
            this.rate = rate;
            return this;
        }

        public Builder uncompressed(boolean uncompressed) {
            this.uncompressed = uncompressed;
            return this;
        }

        public AuditRecorderConfiguration builder() {
            return new AuditRecorderConfiguration(this);
        }
    }
}
