/*
 * Records microphone audio to a file in one of two modes. MediaRecorder writes AMR in a 3GPP
 * container, or AudioRecord samples are streamed into a WAV file by a background thread. Calls go
 * setOutputFile, prepare, start, stop, then release, and the mode is fixed by which recorder
 * prepare created. In WAV mode the writer thread and the caller share the recording flag and the
 * byte count.
 */
package com.welvafen.greatclass.card.media;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * 录音：不压缩时由 AudioRecord 录 16 位单声道 PCM，写成 WAV 文件；否则由 MediaRecorder 录成 AMR
 */
public class ExtAudioRecorder {

    public interface RecorderListener {
        /**
         * 录音失败（麦克风不可用、读取或写文件出错），在设置的 Handler 上回调
         */
        void recordFailed(String reason);
    }

    private final AuditRecorderConfiguration configuration;
    private String outputFile;
    private AudioRecord audioRecord;
    private MediaRecorder mediaRecorder;
    private Thread writer;
    /**
     * Volatile so that the writer thread sees the false set by stop and leaves its loop.
     */
    private volatile boolean recording;
    private long pcmBytes;
    private long startTime;

    public ExtAudioRecorder(AuditRecorderConfiguration configuration) {
        this.configuration = configuration;
    }

    public void setOutputFile(String outputFile) {
        this.outputFile = outputFile;
    }

    public void prepare() throws IOException {
        if (!configuration.uncompressed) {
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(outputFile);
            mediaRecorder.prepare();
            return;
        }
        int minSize = AudioRecord.getMinBufferSize(configuration.rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // The buffer is at least rate / 5 bytes, which is 0.1 s of 16-bit mono (3200 bytes at
        // 16000 Hz); taking the max also overrides a negative error code from getMinBufferSize.
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, configuration.rate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, configuration.rate / 5));
        // The listener is told and the caller gets an IOException, but audioRecord stays set, so
        // release must still be called.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            failed("麦克风不可用");
            throw new IOException("AudioRecord not initialized");
        }
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
        pcmBytes = 0;
        if (mediaRecorder != null) {
            mediaRecorder.start();
            return;
        }
        audioRecord.startRecording();
        recording = true;
        writer = new Thread(new Runnable() {
            @Override
            public void run() {
                writeWav();
            }
        }, "ExtAudioRecorder");
        writer.start();
    }

    private void writeWav() {
        // Each read asks for 0.1 s of audio: rate / 10 samples of 2 bytes each, which is 3200
        // bytes at 16000 Hz.
        byte[] buffer = new byte[configuration.rate / 10 * 2];
        try (RandomAccessFile out = new RandomAccessFile(outputFile, "rw")) {
            // Truncating stops a longer earlier file from leaving stale bytes after the new data;
            // the 44 zero bytes reserve room for the header, which can only be written once the
            // length is known.
            out.setLength(0);
            out.write(new byte[44]);
            while (recording) {
                int n = audioRecord.read(buffer, 0, buffer.length);
                // A negative count is an AudioRecord error code; the loop ends, but the header is
                // still written for the bytes read so far.
                if (n < 0) {
                    failed("录音出错（" + n + "）");
                    break;
                }
                out.write(buffer, 0, n);
                pcmBytes += n;
            }
            out.seek(0);
            out.write(wavHeader());
        } catch (IOException e) {
            failed("录音文件写入失败");
        }
    }

    private byte[] wavHeader() {
        int rate = configuration.rate;
        // Little-endian RIFF header: a chunk size of 36 + data, a 16-byte PCM fmt chunk (format 1,
        // one channel, the rate, a byte rate of rate * 2, block align 2, 16 bits), then the data
        // size. One second at 16000 Hz gives a data size of 32000 and a chunk size of 32036.
        return ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
                .put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt((int) (36 + pcmBytes))
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt((int) pcmBytes)
                .array();
    }

    /**
     * 停止录音
     *
     * @return 录到的整秒数
     */
    public int stop() throws InterruptedException {
        if (mediaRecorder != null) {
            mediaRecorder.stop();
            // Whole seconds of wall time since start, truncated: 2999 ms gives 2.
            return (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        }
        recording = false;
        // Waits until the writer has written the header, so the file is complete and pcmBytes is
        // final before it is read; start must have run in WAV mode.
        writer.join();
        audioRecord.stop();
        // Seconds are derived from the bytes written: 48000 bytes at 16000 Hz is 1.5 s, returned
        // as 1.
        return (int) (pcmBytes / (configuration.rate * 2));
    }

    public void release() {
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    private void failed(final String reason) {
        if (configuration.listener == null || configuration.handler == null) {
            return;
        }
        // Posting moves the callback onto the handler's thread, because failed can be called from
        // the writer thread.
        configuration.handler.post(new Runnable() {
            @Override
            public void run() {
                configuration.listener.recordFailed(reason);
            }
        });
    }
}
