package com.welvafen.greatclass.card.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.flashmodule.R;
import com.welvafen.base.utils.ToastUtils;
import com.welvafen.greatclass.card.media.ExtAudioRecorder;
import com.welvafen.greatclass.card.media.PlayMgr;

/**
 * 闪卡的录音按钮：点一下开始录音，再点停止；录好后点一下回放，回放完（评测模式下）交给评测
 */
public class FlashRecordView extends LinearLayout implements RecordUtils.RecordCallback, ExtAudioRecorder.RecorderListener {
    /** 录音状态：已录好、录音中、未录音、回放中 */
    public static final int STATE_RECORDED = 0;
    public static final int STATE_RECORDING = 1;
    public static final int STATE_IDLE = 2;
    public static final int STATE_PLAYING = 3;
    /** 回放完后评测 */
    public static final int MODE_EVALUATE = 2;

    private final RecordUtils recordUtils;
    private final TextView timeView;
    private final TextView button;
    private RecordViewCallback recordViewCallback;
    private int state = STATE_IDLE;
    private int mode;

    public FlashRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        inflate(context, R.layout.view_flash_record, this);
        timeView = findViewById(R.id.flash_record_time);
        button = findViewById(R.id.flash_record_button);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (state == STATE_IDLE) {
                    timeView.setText("0s");
                    recordUtils.startRecord();
                    setState(STATE_RECORDING);
                } else if (state == STATE_RECORDING) {
                    setState(STATE_IDLE);
                    recordUtils.stopRecord();
                } else if (state == STATE_RECORDED) {
                    setState(STATE_PLAYING);
                    recordUtils.playVoice();
                }
            }
        });
        recordUtils = new RecordUtils(this);
        recordUtils.setRecordCallback(this);
        setState(STATE_IDLE);
    }

    public void setRecordViewCallback(RecordViewCallback recordViewCallback) {
        this.recordViewCallback = recordViewCallback;
    }

    public void updateMode(int mode) {
        this.mode = mode;
    }

    public void evaluation(String text) {
        recordUtils.evaluation(text);
    }

    /**
     * 丢掉录音，回到未录音
     */
    public void resetRecord() {
        if (state == STATE_RECORDING) {
            recordUtils.stopRecord();
        }
        recordUtils.resetRecordFile();
        timeView.setText("");
        setState(STATE_IDLE);
    }

    public void onDestroy() {
        if (state == STATE_RECORDING) {
            recordUtils.stopRecord();
        }
        recordUtils.onDestroy();
        PlayMgr.getInstance().release();
    }

    private void setState(int state) {
        this.state = state;
        int[] texts = {R.string.flash_record_play, R.string.flash_record_stop, R.string.flash_record_start, R.string.flash_record_playing};
        button.setText(texts[state]);
        button.setSelected(state == STATE_RECORDING || state == STATE_PLAYING);
        if (recordViewCallback != null) {
            recordViewCallback.changeRecordState(state);
        }
    }

    private void toast(final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(getContext(), msg);
            }
        });
    }

    @Override
    public void stopRecord(int time) {
        timeView.setText(time + "s");
        setState(STATE_RECORDED);
    }

    @Override
    public void recordToast(String msg) {
        toast(msg);
    }

    @Override
    public void speechEvaluateResult(double score) {
        if (recordViewCallback != null) {
            recordViewCallback.speedOverAll(score);
        }
    }

    @Override
    public void speechEvaluateError(String error) {
        toast(error);
    }

    @Override
    public void playOver(long max) {
        setState(STATE_RECORDED);
        if (mode == MODE_EVALUATE && recordViewCallback != null) {
            recordViewCallback.recordPlayComplete();
        }
    }

    @Override
    public void updatePlayProgress(long max, long time) {
        timeView.setText(time / 1000 + "s / " + max / 1000 + "s");
    }

    @Override
    public void updateRecordDuration(long time) {
        timeView.setText(time + 1 + "s");
    }

    @Override
    public void recordFailed(String reason) {
        toast(reason);
        setState(STATE_IDLE);
    }

    public interface RecordViewCallback {
        /**
         * @param state STATE_RECORDED、STATE_RECORDING、STATE_IDLE 或 STATE_PLAYING
         */
        void changeRecordState(int state);

        /**
         * 录音回放完毕
         */
        void recordPlayComplete();

        /**
         * 评测得分，可能不在主线程
         */
        void speedOverAll(double overall);
    }
}
