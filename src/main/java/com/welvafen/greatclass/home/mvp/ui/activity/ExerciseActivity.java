/*
 * Runs a single three-option question passed in the Intent as a CourseDetail under "question".
 * initData fills in the question, the options and the hint text. Tapping an option row compares
 * its letter with answer, marks the right option and, when the pick is wrong, the chosen one too.
 * A right pick plays a sound, and a wrong pick shows the hints. removeListener then locks all
 * three rows and reports the result through the presenter, so each question is graded and reported
 * on the first tap. The MediaPlayer is created on the first right answer and released in
 * onDestroy.
 */
package com.welvafen.greatclass.home.mvp.ui.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.base.utils.ToastUtils;
import com.welvafen.greatclass.common.GlobalCache;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.home.R;
import com.welvafen.greatclass.home.mvp.contract.HomeContract;
import com.welvafen.greatclass.home.mvp.presenter.HomePresenter;
import com.welvafen.greatclass.home.net.response.CourseDetail;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class ExerciseActivity extends BaseActivity<HomePresenter> implements View.OnClickListener, HomeContract.GetExerciseCorrectIView {

    private TextView question;

    /**
     * Correct letter from kl_en_answer. It is compared with "A", "B" and "C" exactly, so any other
     * form, such as lower case, matches no option.
     */
    private String answer;

    private TextView option_a;
    private TextView option_A;
    private ImageView iv_A;
    private LinearLayout ll_option_a;

    private TextView option_b;
    private TextView option_B;
    private ImageView iv_B;
    private LinearLayout ll_option_b;

    private TextView option_c;
    private TextView option_C;
    private ImageView iv_C;
    private LinearLayout ll_option_c;
    private int subject;
    private TextView next_question;
    private int knowledge_id;
    private CourseDetail courseDetail;
    /**
     * Result sent to the server: 1 for a right pick, 0 for a wrong one.
     */
    private int correct = 0;
    /**
     * Letter of the tapped option, sent along with the result.
     */
    private String correct_choose = "";
    private TextView error_jiexi;
    private TextView error_jiangjie;
    private TextView error_content;
    private CardView error_video;
    private ImageView error_videothumb;
    private MediaPlayer player;

    @Override
    protected void initViews() {
        question = findViewById(R.id.tv_exercise_question);
        option_a = findViewById(R.id.tv_exercise_option_a);
        option_A = findViewById(R.id.tv_option_a);
        ll_option_a = findViewById(R.id.ll_option_a);
        option_b = findViewById(R.id.tv_exercise_option_b);
        option_B = findViewById(R.id.tv_option_b);
        iv_A = findViewById(R.id.iv_option_a);
        iv_B = findViewById(R.id.iv_option_b);
        iv_C = findViewById(R.id.iv_option_c);
        ll_option_b = findViewById(R.id.ll_option_b);
        option_c = findViewById(R.id.tv_exercise_option_c);
        option_C = findViewById(R.id.tv_option_c);
        ll_option_c = findViewById(R.id.ll_option_c);
        next_question = findViewById(R.id.tv_next_question);
        error_jiexi = findViewById(R.id.exercise_error_jiexi);
        error_content = findViewById(R.id.exercise_error_content);
        ll_option_a.setOnClickListener(this);
        ll_option_b.setOnClickListener(this);
        ll_option_c.setOnClickListener(this);
        next_question.setOnClickListener(this);
        // Starts hidden, and the explanation views start gone; they appear only after a wrong
        // answer.
        next_question.setVisibility(View.INVISIBLE);
        setViewVisibility(View.GONE);
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_prictise;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new HomePresenter(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        subject = intent.getIntExtra("subject", 0);
        knowledge_id = intent.getIntExtra("knowledge_id", 0);
        // The question extra must be present with its answer and question filled in, since their
        // fields are read directly.
        courseDetail = (CourseDetail) intent.getSerializableExtra("question");
        answer = courseDetail.kl_en_answer.answer;
        question.setText(courseDetail.kl_en_question.question);
        option_a.setText(courseDetail.kl_en_question.options.A);
        option_b.setText(courseDetail.kl_en_question.options.B);
        option_c.setText(courseDetail.kl_en_question.options.C);

        //提示内容
        error_content.setText(courseDetail.kl_en_answer.info);


    }

    /**
     * Shows or hides the explanation label and the hint text together.
     */
    private void setViewVisibility(int visibility) {
        error_jiexi.setVisibility(visibility);
        error_content.setVisibility(visibility);
    }

    /**
     * Marks one option row as right by swapping its letter label for the correct icon and changing
     * its background. A letter other than A, B or C changes nothing.
     */
    private void correct(String choose) {
        switch (choose) {
            case "A":
                ll_option_a.setBackgroundResource(R.drawable.home_shape_text_bg_correct);
                option_A.setVisibility(View.GONE);
                iv_A.setVisibility(View.VISIBLE);
                iv_A.setImageResource(R.mipmap.prictise_correct);
                break;
            case "B":
                ll_option_b.setBackgroundResource(R.drawable.home_shape_text_bg_correct);
                option_B.setVisibility(View.GONE);
                iv_B.setVisibility(View.VISIBLE);
                iv_B.setImageResource(R.mipmap.prictise_correct);
                break;
            case "C":
                ll_option_c.setBackgroundResource(R.drawable.home_shape_text_bg_correct);
                option_C.setVisibility(View.GONE);
                iv_C.setVisibility(View.VISIBLE);
                iv_C.setImageResource(R.mipmap.prictise_correct);
                break;
        }
    }

    /**
     * Works like correct but sets the error background and icon; it is used only for the option
     * the user tapped.
     */
    private void error(String choose) {
        switch (choose) {
            case "A":
                ll_option_a.setBackgroundResource(R.drawable.home_shape_text_bg_error);
                option_A.setVisibility(View.GONE);
                iv_A.setVisibility(View.VISIBLE);
                iv_A.setImageResource(R.mipmap.prictise_error);
                break;
            case "B":
                ll_option_b.setBackgroundResource(R.drawable.home_shape_text_bg_error);
                option_B.setVisibility(View.GONE);
                iv_B.setVisibility(View.VISIBLE);
                iv_B.setImageResource(R.mipmap.prictise_error);
                break;
            case "C":
                ll_option_c.setBackgroundResource(R.drawable.home_shape_text_bg_error);
                option_C.setVisibility(View.GONE);
                iv_C.setVisibility(View.VISIBLE);
                iv_C.setImageResource(R.mipmap.prictise_error);
                break;
        }
    }

    @Override
    public void errorRefresh() {
        super.errorRefresh();
    }

    @Override
    public void onClick(View v) {
        // Without an answer, no tap is graded or reported.
        if (answer == null) return;

        int id = v.getId();
        if (id == R.id.ll_option_a) {
            correct_choose = "A";
            if (answer.equals("A")) { //A选对了
                correct = 1;
                ToastUtils.showCustomToast(ExerciseActivity.this, "A 正确", false);
                setViewVisibility(View.GONE);
                correct("A");
                playMedia();
            } else { //A选错了
                // Wrong pick. For example, with answer "C", tapping A marks C with the correct
                // icon and A with the error icon, reveals the hints, and later reports 0 with
                // choice "A".
                correct = 0;
                Toast.makeText(ExerciseActivity.this, "选A，错误", Toast.LENGTH_SHORT).show();
                setViewVisibility(View.VISIBLE);
                correct(answer); //闪亮正确答案
                error("A"); //闪亮选择答案
                ToastUtils.showCustomToast(ExerciseActivity.this, "错误，已自动加入错题本", true);

            }
            // Runs after either outcome, so the rows lock and the result is sent on the first tap.
            removeListener();
        } else if (id == R.id.ll_option_b) {
            correct_choose = "B";
            if (answer.equals("B")) { //B选对了
                correct = 1;
                ToastUtils.showCustomToast(ExerciseActivity.this, "B 正确", false);
                setViewVisibility(View.GONE);
                correct("B");
                playMedia();
            } else {
                correct = 0;
                Toast.makeText(ExerciseActivity.this, "错误，已自动加入错题本", Toast.LENGTH_SHORT).show();
                setViewVisibility(View.VISIBLE);
                correct(answer);
                error("B");
                ToastUtils.showCustomToast(ExerciseActivity.this, "错误，已自动加入错题本", true);
            }
            removeListener();
        } else if (id == R.id.ll_option_c) {
            correct_choose = "C";
            if (answer.equals("C")) { //c选对了
                correct = 1;
                ToastUtils.showCustomToast(ExerciseActivity.this, "C 正确", false);
                setViewVisibility(View.GONE);
                correct("C");
                playMedia();
            } else {
                correct = 0;
                Toast.makeText(ExerciseActivity.this, "错误，已自动加入错题本", Toast.LENGTH_SHORT).show();
                setViewVisibility(View.VISIBLE);
                correct(answer);
                error("C");
                ToastUtils.showCustomToast(ExerciseActivity.this, "错误，已自动加入错题本", true);
            }
            removeListener();
        } else if (id == R.id.tv_next_question) {
            // The next-question button only shows a toast here.
            Toast.makeText(ExerciseActivity.this, "去举一反三页面", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Turning off clickability stops further taps on the rows from reaching onClick, so a question
     * cannot be graded twice. The report is skipped when courseDetail is null.
     */
    private void removeListener() {
        ll_option_a.setClickable(false);
        ll_option_b.setClickable(false);
        ll_option_c.setClickable(false);
        if (courseDetail != null) {
            getPresenter().setExerciseCorrect(GlobalCache.getToken(), courseDetail.id, correct, correct_choose);
        }
    }

    private void playMedia() {
        // Created lazily on the first right answer and reused for later ones; create() returns a
        // player that is already prepared.
        if (player == null) player = MediaPlayer.create(this, R.raw.correct);
        player.start(); // no need to call prepare(); create() does that for you
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback if it is still running, then releases the player; the field is null when
        // no right answer was given.
        if (player != null) {
            if (player.isPlaying()) player.stop();
            player.release();
        }
    }

    /**
     * Returns RxLifecycle's transformer tied to this activity's lifecycle, as the contract
     * interface requires.
     */
    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {
        return this.bindToLifecycle();
    }

    @Override
    protected String getCustomTitle() {
        return "练一练";
    }

    /**
     * The report's outcome does not change the screen; both callbacks are empty.
     */
    @Override
    public void onExerciseCorrectSuccess(String data) {

    }

    @Override
    public void onExerciseCorrectFaile(String msg) {

    }
}
