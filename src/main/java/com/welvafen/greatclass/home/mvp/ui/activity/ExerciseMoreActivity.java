/*
 * Runs through a list of three-option multiple-choice questions passed in as the "questions"
 * extra, one at a time. currentIndex points at the question on screen, and initData and
 * nextQuestion copy its text, options, answer and explanation into the views. A tap on an option
 * compares the letter with answer and marks the right option. On a miss it also marks the chosen
 * option; on a hit it plays a sound. It then disables the options and reports the result through
 * HomePresenter.setExerciseCorrect. The explanation and next button stay hidden until an option is
 * chosen, and nextQuestion clears the marks and re-enables the options.
 */
package com.welvafen.greatclass.home.mvp.ui.activity;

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

import java.util.List;

/**
 * description: 选择题练习题目界面
 **/
public class ExerciseMoreActivity extends BaseActivity<HomePresenter> implements View.OnClickListener, HomeContract.GetExerciseCorrectIView {
    /**
     * option_a/b/c hold the option texts, while option_A/B/C are the letter labels that get hidden
     * when iv_A/B/C shows the right or wrong icon in their place.
     */
    private TextView question, option_A, option_B, option_C,
            next_question, error_jiexi, error_jiangjie, option_a, option_b, option_c;//题目，选项，下一题和解析
    private LinearLayout ll_option_a, ll_option_b, ll_option_c;//3个选项的背景
    private ImageView iv_A, iv_B, iv_C;//选中的对错
    private TextView error_content;//错误解析内容
    private CardView error_video;//视频布局
    private ImageView error_videothumb;
    /**
     * Position in list of the question on screen; it runs from 0 up to list.size() and reaches
     * size only after the last question.
     */
    private int currentIndex = 0;

    /**
     * Letter of the right option for the current question, compared with "A", "B" or "C"; while
     * null, option taps are ignored.
     */
    private String answer;
    private int correct = 0;//做题状态 1:答对，0：答错
    /**
     * correct and correct_choose are both set on each option tap and sent together by
     * removeListener.
     */
    private String correct_choose="";//选择情况
    private List<CourseDetail> list;
    private CourseDetail courseDetail;
    /**
     * Created on the first correct answer and reused for later ones; released in onDestroy.
     */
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
        // Explanation and next button stay hidden until the first option is chosen.
        setViewVisibility(View.GONE);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_prictise;
    }

    @Override
    protected BasePresenter createPresenter() {
        // A HomePresenter is needed here because each answer is reported to it.
        return new HomePresenter(this);
    }

    @Override
    protected String getCustomTitle() {
        return "举一反三";
    }

    @Override
    protected void initData() {
        // Requires a non-empty list in the extra, since item 0 is read straight away.
        list = (List<CourseDetail>) getIntent().getSerializableExtra("questions");
        courseDetail = list.get(currentIndex);
        answer = courseDetail.kl_en_answer.answer;
        question.setText(courseDetail.kl_en_question.question);
        option_a.setText(courseDetail.kl_en_question.options.A);
        option_b.setText(courseDetail.kl_en_question.options.B);
        option_c.setText(courseDetail.kl_en_question.options.C);
        // The explanation is filled in now but only becomes visible once an option is chosen.
        error_content.setText(courseDetail.kl_en_answer.info);
    }

    //设置解析和下一题显示
    private void setViewVisibility(int visibility) {
        next_question.setVisibility(visibility);
        error_jiexi.setVisibility(visibility);
        error_content.setVisibility(visibility);
    }

    //正确
    private void correct(String answer) {
        // Gives the option the correct background and swaps its letter label for the tick icon;
        // any letter other than A, B or C changes nothing.
        switch (answer) {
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
            default:
        }
    }

    //错误
    private void error(String answer) {
        // Same as correct but with the error background and icon, applied to the option the user
        // picked when it is wrong.
        switch (answer) {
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
            default:
        }
    }

    @Override
    public void errorRefresh() {
        super.errorRefresh();
    }

    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {

        // Lets the presenter tie its requests to this activity's lifecycle.
        return bindToLifecycle();
    }

    @Override
    public void onClick(View v) {
        // Without a loaded answer there is nothing to compare against, so the tap is dropped.
        if (answer == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_option_a) {
            correct_choose="A";
            // Trace: answer is "B" and the user taps A. correct becomes 0, B gets the correct look
            // and A the error look, the explanation and next button appear, and "A" is sent as the
            // choice.
            if (answer.equals("A")) {
                correct = 1;
                ToastUtils.showCustomToast(this, "A 正确", false);
                setViewVisibility(View.VISIBLE);
                correct("A");//正确
                playMedia();
            } else {
                correct = 0;
                Toast.makeText(this, "选A，错误", Toast.LENGTH_SHORT).show();
                setViewVisibility(View.VISIBLE);
                // The real answer is marked first, so the user sees both the right option and
                // their wrong pick.
                correct(answer);
                //真实答案
                error("A");//错误选项
                ToastUtils.showCustomToast(this, "错误，已自动加入错题本", true);
            }
            // Runs on both branches after the views are updated, so each question is reported once
            // with the values just set.
            removeListener();
        } else if (id == R.id.ll_option_b) {
            correct_choose="B";
            if (answer.equals("B")) {
                correct = 1;
                ToastUtils.showCustomToast(this, "B 正确",false);
                setViewVisibility(View.VISIBLE);
                correct("B");//正确
                playMedia();
            } else {
                correct = 0;
                Toast.makeText(this, "错误，已自动加入错题本", Toast.LENGTH_SHORT).show();
                setViewVisibility(View.VISIBLE);
                correct(answer);
                error("B");//错误选项
                ToastUtils.showCustomToast(this,"错误，已自动加入错题本", true);
            }
            removeListener();
        } else if (id == R.id.ll_option_c) {
            correct_choose="C";
            if (answer.equals("C")) {
                correct = 1;
                ToastUtils.showCustomToast(this, "C 正确",false);
                setViewVisibility(View.VISIBLE);
                correct("C");//正确
                playMedia();
            } else {
                correct = 0;
                Toast.makeText(this, "错误，已自动加入错题本", Toast.LENGTH_SHORT).show();
                setViewVisibility(View.VISIBLE);
                correct(answer);
                error("C");//错误选项
                ToastUtils.showCustomToast(this, "错误，已自动加入错题本", true);
            }
            removeListener();

        } else if (id == R.id.tv_next_question) {//下一题
            nextQuestion();
        }
    }

    private void nextQuestion() {//下一题
        if (list != null && list.size() > 0) {
            // Example: with three questions, the step after the third makes currentIndex 3, which
            // equals size. The finish message shows, the next button is hidden, and the third
            // question stays on screen.
            currentIndex++;

            if (currentIndex == list.size()) {
                ToastUtils.show(this, "恭喜您完成学习任务");
                next_question.setVisibility(View.INVISIBLE);
                return;
            }

            //关闭图片
            iv_A.setVisibility(View.GONE);
            iv_B.setVisibility(View.GONE);
            iv_C.setVisibility(View.GONE);

            //恢复背景
            ll_option_a.setBackgroundResource(R.drawable.home_shape_text_bg);
            ll_option_b.setBackgroundResource(R.drawable.home_shape_text_bg);
            ll_option_c.setBackgroundResource(R.drawable.home_shape_text_bg);

            // Brings back the letter labels in place of the icons hidden above.
            option_A.setVisibility(View.VISIBLE);
            option_B.setVisibility(View.VISIBLE);
            option_C.setVisibility(View.VISIBLE);
            courseDetail = list.get(currentIndex);
            answer = courseDetail.kl_en_answer.answer;
            question.setText(courseDetail.kl_en_question.question);
            option_a.setText(courseDetail.kl_en_question.options.A);
            option_b.setText(courseDetail.kl_en_question.options.B);
            option_c.setText(courseDetail.kl_en_question.options.C);
            error_content.setText(courseDetail.kl_en_answer.info);
            // setOnClickListener makes each option clickable again, undoing the
            // setClickable(false) from removeListener.
            addListener();

            setViewVisibility(View.GONE);
        }
    }

    private void removeListener() {//移除监听,放在选对或者选错提交事件之后，防止重复选择。
        // Disabling clicks stops a second tap from changing the marks or sending another result
        // for the same question.
        ll_option_a.setClickable(false);
        ll_option_b.setClickable(false);
        ll_option_c.setClickable(false);
        // Sends the token, question id, 1 or 0, and the chosen letter; the success and failure
        // callbacks below do nothing with the reply.
        getPresenter().setExerciseCorrect(GlobalCache.getToken(), courseDetail.id, correct,correct_choose);
    }

    private void addListener() {//添加监听
        ll_option_a.setOnClickListener(this);
        ll_option_b.setOnClickListener(this);
        ll_option_c.setOnClickListener(this);
    }

    private void playMedia() {//播放音频
        // Lazy creation means the sound resource is loaded only once someone answers correctly.
        if (player == null) {
            player = MediaPlayer.create(this, R.raw.correct);
        }
        player.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // Stops the sound only if it is still playing, then releases the player in either
            // case.
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
        }
    }

    @Override
    public void onExerciseCorrectSuccess(String errMsg) {

    }

    @Override
    public void onExerciseCorrectFaile(String errMsg) {

    }
}
