/*
 * Records one WAV clip into a single cache file, plays it back and sends it for English speech
 * scoring, reporting every outcome through one RecordCallback. startRecord creates the file,
 * starts a new ExtAudioRecorder and a one-second duration ticker; stopRecord stops both and
 * reports the length. playVoice and stopVoice drive the MediaPlayer from PlayMgr, whose prepared
 * and completion listeners start and stop a second one-second progress ticker. evaluation reads
 * the same file, Base64-encodes it and passes it to SpeechEvaluate. mAudioFile is the shared
 * state: playback and evaluation refuse to run while it is null.
 */
package com.welvafen.greatclass.card.mvp.ui.view;

import android.media.MediaPlayer;
import android.os.Handler;

import com.welvafen.base.utils.FileUtils;
import com.welvafen.greatclass.card.media.AuditRecorderConfiguration;
import com.welvafen.greatclass.card.media.ExtAudioRecorder;
import com.welvafen.greatclass.card.media.PlayMgr;
import com.youdao.sdk.app.EncryptHelper;
import com.youdao.sdk.common.Constants;
import com.youdao.sdk.common.YouDaoLog;
import com.youdao.speechEvaluator.SpEvaErrorCode;
import com.youdao.speechEvaluator.SpEvaListener;
import com.youdao.speechEvaluator.SpEvaParameters;
import com.youdao.speechEvaluator.SpEvaResult;
import com.youdao.speechEvaluator.SpeechEvaluate;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class RecordUtils {
    static final String TAG = "RecordUtils";
    /**
     * Recorder listener handed to every ExtAudioRecorder that startRecord builds.
     */
    ExtAudioRecorder.RecorderListener listener;
    /**
     * True only after stopVoice paused playback; startPlayVoice then resumes instead of reloading
     * the file.
     */
    private boolean isPause = false;
    RecordCallback mRecordCallback;
    private SpEvaParameters mSpEvaParameters;
    // 根据录制类型设置相关变量
    // 录音的采样频率
    private static final int RATE = Constants.RATE_16000;
    // 录音的声道，单声道
    private static final int CHANNEL = 1;
    // 录音编码(WAV)
    private static final String FORMAT = "wav";
    /**
     * The one recording file, overwritten by each startRecord; null until a recording starts, and
     * set back to null if starting fails.
     */
    private File mAudioFile;

    /**
     * mDisposable holds the recording-duration ticker and playDisposable the playback-progress
     * ticker; each new subscription overwrites its field, so the cancel methods stop only the
     * latest ticker.
     */
    private Disposable mDisposable, playDisposable;
    private Handler mHandler;
    private ExtAudioRecorder mRecorder;
    MediaPlayer mediaPlayer;

    public RecordUtils(ExtAudioRecorder.RecorderListener listener) {
        this.listener = listener;
        // A Handler created this way binds to the constructing thread's Looper, so this object
        // must be built on a thread that has one; the handler is passed to every recorder.
        mHandler = new Handler();
        // Evaluator settings use the same RATE, CHANNEL and FORMAT as the recorder, so the
        // submitted audio matches what was captured.
        mSpEvaParameters = new SpEvaParameters.Builder()
                .channel(CHANNEL)
                .language("en")
                .rate(RATE)
                .timeout(100000)
                .format(FORMAT)
                .build();

        initPlayMedia();
    }

    private void initPlayMedia() {
        mediaPlayer = PlayMgr.getInstance().getMediaPlayer();
        // Playback finished: reports the total duration and stops the progress ticker.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mRecordCallback != null) {
                    mRecordCallback.playOver(mp.getDuration());
                }
                playCancel();
            }
        });
        // Runs when prepareAsync in startPlayVoice finishes: playback starts, the progress ticker
        // begins, and the first progress is pushed at once instead of after the first one-second
        // tick.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                playInterval(1000);
                if (mRecordCallback != null) {
                    mRecordCallback.updatePlayProgress(mp.getDuration(), mp.getCurrentPosition());
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                // Returning false makes MediaPlayer go on to call the completion listener, which
                // stops the progress ticker.
                return false;
            }
        });
    }

    public void startRecord() {
        try {
            //停止之前的计时器
            intervalCancel();
            // Clearing the paused state makes the next playVoice load this new recording instead
            // of resuming the old one.
            isPause = false;
            // 准备录音文件
            mAudioFile = new File(FileUtils.getInstance().getCacheFolder(), "record_tmp." + FORMAT);
            if (mAudioFile != null) {
                // Deleting and recreating the file leaves an empty file for the recorder to write
                // into.
                mAudioFile.delete();
            }
            mAudioFile.createNewFile();

            //初始化 AudioRecorder 同时设置监听
            AuditRecorderConfiguration auditRecorderConfiguration = new AuditRecorderConfiguration
                    .Builder()
                    .recorderListener(listener)
                    .handler(mHandler)
                    .rate(RATE)
                    .uncompressed(true)
                    .builder();
            // A new recorder is built for each recording; stopRecord releases it.
            mRecorder = new ExtAudioRecorder(auditRecorderConfiguration);
            // 设置输出路径
            mRecorder.setOutputFile(mAudioFile.getAbsolutePath());
            // 准备开始录音
            mRecorder.prepare();
            mRecorder.start();

            interval(1000);
        } catch (Exception e) {
            YouDaoLog.e("tyq " + " startRecord", e);
            // Null marks the failed start, so playVoice and evaluation refuse to use this file.
            mAudioFile = null;
            if (mRecordCallback != null) {
                mRecordCallback.recordToast("录音启动失败");
            }
        }

    }

    /**
     * 结束录音
     */
    public void stopRecord() {
        intervalCancel();
        try {
            // stop() returns the recorded length; zero or less counts as too short and the file is
            // deleted. If startRecord never built a recorder the call throws and the exception is
            // only logged.
            int recordTime = mRecorder.stop();
            if (recordTime > 0) {
                if (mRecordCallback != null) {
                    mRecordCallback.stopRecord(recordTime);
                }
            } else {
                if (mRecordCallback != null) {
                    mRecordCallback.recordToast("录音时间太短");
                }
                mAudioFile.delete();
            }
            // Released in both branches, so each recorder serves one recording only.
            mRecorder.release();
        } catch (Exception e) {
            YouDaoLog.e("RecordUtils stopRecord", e);
        }
    }

    private void interval(long time) {

        // interval emits 0, 1, 2 and so on, the first value after one full period, delivered on
        // the main thread; with time 1000 the callback gets 0 at one second and 2 at three
        // seconds.
        Observable.interval(time, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeping the disposable lets intervalCancel stop this ticker.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (mRecordCallback != null) {
                            mRecordCallback.updateRecordDuration(aLong);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        intervalCancel();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void intervalCancel() {
        // Does nothing when no ticker was started or it is already stopped, so stop paths can call
        // it unconditionally.
        if (mDisposable == null || mDisposable.isDisposed()) {
            return;
        }
        mDisposable.dispose();
    }

    public void playInterval(long time) {

        // Same tick schedule as interval, but each tick reads duration and position from the
        // player and reports them only while it is playing, so a paused player sends no updates.
        Observable.interval(time, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        playDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (mRecordCallback != null)
                        if (mediaPlayer.isPlaying()) {
                            mRecordCallback.updatePlayProgress(mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        playCancel();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void playCancel() {
        if (playDisposable == null || playDisposable.isDisposed()) {
            return;
        }
        playDisposable.dispose();
    }

    /**
     * 开始评测
     *
     * @param evaContent 评测文本
     */
    public void evaluation(String evaContent) {
        // A null file means no recording was started or starting failed.
        if (mAudioFile == null) {
            if (mRecordCallback != null) {
                mRecordCallback.recordToast("请先录音再进行测评");
            }
            return;
        }
        String audioBase64Str = getBase64AudioData();
        // getBase64AudioData returns null when reading or encoding the file throws.
        if (audioBase64Str == null) {
            if (mRecordCallback != null) {
                mRecordCallback.recordToast("获取录音数据出现异常");
            }
            return;
        }
        //有道AI 语音评测
        SpeechEvaluate speechEvaluate = SpeechEvaluate.getInstance(mSpEvaParameters);
        // Only the overall score is passed on from a result; error codes are turned into text by
        // SpEvaErrorCode first.
        speechEvaluate.evaluate(audioBase64Str, evaContent, new SpEvaListener() {
            @Override
            public void onError(int i) {
                String result = SpEvaErrorCode.getErrorString(i);
                if (mRecordCallback != null) {
                    mRecordCallback.speechEvaluateError(result);
                }
            }

            @Override
            public void onResult(SpEvaResult spEvaResult, String s) {
                double score = spEvaResult.getOverAll();
                if (mRecordCallback != null) {
                    mRecordCallback.speechEvaluateResult(score);
                }
            }
        });
    }

    private String getBase64AudioData() {
        String audioBase64Data = null;
        try {
            byte[] audioFileBytes = FileUtils.getContent(mAudioFile.getAbsolutePath());
            audioBase64Data = EncryptHelper.getBase64(audioFileBytes);
        } catch (Exception e) {
            YouDaoLog.e("SpeechEvaluatorActivity getBase64AudioData", e);
        }
        return audioBase64Data;
    }

    /**
     * Cancels the progress ticker first; otherwise playInterval would overwrite playDisposable and
     * leave the old ticker running alongside the new one.
     */
    public synchronized void playVoice() {
        playCancel();
        if (mAudioFile != null) {
            startPlayVoice();
        } else {
            if (mRecordCallback != null) {
                mRecordCallback.recordToast("请先录制音频");
            }
        }
    }

    public void stopVoice() {
        playCancel();
        if (mediaPlayer != null) {
            // Pausing keeps the position, and isPause tells startPlayVoice to resume from it.
            mediaPlayer.pause();
            isPause = true;
        }

    }

    public void startPlayVoice() {
        try {
            // Resume path: continues the loaded clip and restarts the progress ticker that
            // stopVoice cancelled.
            if (isPause) {
                mediaPlayer.start();
                isPause = false;
                playInterval(1000);
            } else {
                // Fresh path: stop and reset return the player to its idle state so a new data
                // source can be set; playback itself begins in the prepared listener.
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.setDataSource(mAudioFile.getAbsolutePath());
                mediaPlayer.prepareAsync();
            }
        } catch (Exception e) {
            e.printStackTrace();
            YouDaoLog.e("RecordUtilsAudioMgr playTask prepare error = " + e.toString());
        }
    }

    public void setRecordCallback(RecordCallback recordCallback) {
        this.mRecordCallback = recordCallback;
    }

    /**
     * 为下次录音删除上一个录音文件
     *
     * @return 是否删除成功
     */
    public boolean resetRecordFile() {
        // Stops any playback before deleting; returns false when there is no file or deletion
        // fails.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (mAudioFile != null) {
            return mAudioFile.delete();
        }
        return false;
    }

    /**
     * Stops both tickers and drops this object's reference to the player.
     */
    public void onDestroy() {
        playCancel();
        intervalCancel();
        mediaPlayer = null;
    }


    /**
     * All reports go to the one callback set by setRecordCallback; every call site checks it for
     * null, so events are dropped while none is set.
     */
    public interface RecordCallback {

        /**
         * time is the positive length returned by the recorder's stop().
         */
        void stopRecord(int time);

        void recordToast(String msg);

        void speechEvaluateResult(double score);

        void speechEvaluateError(String error);

        /**
         * max is the player's duration in milliseconds.
         */
        void playOver(long max);

        /**
         * max and time are the player's duration and current position in milliseconds.
         */
        void updatePlayProgress(long max, long time);

        /**
         * time is the tick count from interval, 0 one second after recording starts.
         */
        void updateRecordDuration(long time);
    }


}
