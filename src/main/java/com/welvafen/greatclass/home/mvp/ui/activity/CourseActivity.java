/*
 * Shows one synchronized-course lesson: a video preview with a play button and two practice
 * entries. initData reads ids from the launching Intent and, depending on which ids are non-zero,
 * asks the presenter for a course task, a course detail and a question list. The presenter's
 * callbacks then fill url, the title, the preview image, courseDetail and questionList. The click
 * listener reads those fields, so each button does nothing until the matching callback has stored
 * its data. Both the task callback and the detail callback write url and the title, so when both
 * requests run, whichever answer arrives last decides what plays.
 */
package com.welvafen.greatclass.home.mvp.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvafen.greatclass.common.utils.ArouterUtils;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.GlobalCache;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.common.view.iallback.OnFastDoubleClickListener;
import com.welvafen.greatclass.home.MaterialUtil;
import com.welvafen.greatclass.home.R;
import com.welvafen.greatclass.home.mvp.contract.HomeContract;
import com.welvafen.greatclass.home.mvp.presenter.HomePresenter;
import com.welvafen.greatclass.home.net.response.CourseDetail;
import com.welvafen.greatclass.home.net.response.CourseTask;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.io.Serializable;
import java.util.List;

/**
 * 同步课程
 */
@Route(path = ArouterUtils.MODULE_MAIN_COURSE)
public class CourseActivity extends BaseActivity<HomePresenter> implements HomeContract.GetCourseTaskIView, HomeContract.GetCourseDetailIView, HomeContract.GetCourseQuestions {
    private ImageView iv_video;
    private ImageView iv_juyifansan;
    /**
     * Video address for the play button; both onCourseTaskSuccess and onCourseDetailSuccess set
     * it.
     */
    private String url;
    private TextView tv_teach_title;
    private CourseTask data;
    private int subject;
    private int kl_en_id;
    private int task_id;
    private int unit;
    private int part;
    /**
     * Follow-up questions for the 举一反三 screen: the server list without its first item, which goes
     * to courseDetail instead.
     */
    private List<CourseDetail> questionList;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_course;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new HomePresenter(this);
    }

    @Override
    protected void initViews() {
        iv_video = findViewById(R.id.iv_teach_video);
        iv_juyifansan = findViewById(R.id.iv_text_juyifansan);
        findViewById(R.id.rl_teach_lianyilian).setOnClickListener(listener);
        findViewById(R.id.rl_teach_juyifansan).setOnClickListener(listener);
        findViewById(R.id.iv_teach_video_play).setOnClickListener(listener);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        subject = intent.getIntExtra("subject", 0);
        kl_en_id = intent.getIntExtra("kl_en_id", 0);
        task_id = intent.getIntExtra("task_id",0);
        unit = intent.getIntExtra("unit", 0);
        part = intent.getIntExtra("part", 0);
        // Each request runs only when its id extra is present; a missing extra reads as 0 and
        // skips that request.
        if (task_id != 0){
            getPresenter().getCourseTask(GlobalCache.getToken(),task_id);
        }

        if (kl_en_id != 0) {
            // The material array is indexed 0 to 2 below, so it must hold at least three values.
            int[] material = MaterialUtil.getMaterial(subject);
            getPresenter().getCourseDetail(GlobalCache.getToken(), kl_en_id);
            getPresenter().getCourseQuestions(GlobalCache.getToken(), subject, material[0], material[1], material[2], unit, part);
        }

    }

    @Override
    public void onCourseDetailSuccess(CourseDetail data) {
        url = data.kl_en_video_url;
        setTitle(data.kl_en_part_title);
        // Appends a fixed query suffix to the video address and loads the result as the preview,
        // with a bundled image shown until it loads.
        Glide.with(this).load(data.kl_en_video_url + "?vframe/jpg/offset/1/w/320").placeholder(R.mipmap.test_fugaitu).into(iv_video);
    }

    /**
     * The failure callbacks are empty, so the preview and buttons keep their state from before the
     * request.
     */
    @Override
    public void onCourseDetailFaile(String msg) {

    }


    @Override
    public void onCourseTaskSuccess(CourseTask data) {
        this.data = data;
        url = data.target_url;
        setTitle(data.name);
        Glide.with(this).load(data.target_url + "?vframe/jpg/offset/1/w/320").placeholder(R.mipmap.test_fugaitu).into(iv_video);
    }

    @Override
    public void onCourseTaskFaile(String msg) {

    }

    /**
     * Returns RxLifecycle's transformer tied to this activity's lifecycle, as the contract
     * interfaces require.
     */
    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {
        return this.bindToLifecycle();
    }


    private OnFastDoubleClickListener listener = new OnFastDoubleClickListener() {
        @Override
        protected void onFastDoubleClick(View v) {
            int id = v.getId();
            if (id == R.id.rl_teach_lianyilian) { //练一练
                // Stays null until the question list arrives with at least one item, so the tap
                // does nothing before then.
                if (courseDetail != null) {
                    Intent intent = new Intent(CourseActivity.this, ExerciseActivity.class);
                    intent.putExtra("question", courseDetail);
                    startActivity(intent);
                }
            } else if (id == R.id.rl_teach_juyifansan) {  //举一反三
                // A one-item list leaves questionList empty, so this button does nothing for such
                // a list.
                if (questionList != null && questionList.size() > 0) {
                    Intent intent = new Intent(CourseActivity.this, ExerciseMoreActivity.class);
                    intent.putExtra("questions", (Serializable) questionList);
                    startActivity(intent);
                }
            } else if (id == R.id.iv_teach_video_play) {  //播放视频
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(CourseActivity.this, FullScreenActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        }
    };


    /**
     * First question of the server list; it is passed on its own to the single-exercise screen.
     */
    private CourseDetail courseDetail;

    @Override
    public void onCourseQuestionsSuccess(List<CourseDetail> data) {
        // Splits the list. For 4 questions, item 0 becomes courseDetail and the remaining 3 become
        // questionList. remove(0) changes the received list itself, and that same list is kept as
        // questionList.
        if (data != null && data.size()>0){
            courseDetail = data.get(0);
            data.remove(0);
            questionList = data;
        }else {
            Toast.makeText(this,"暂无练习题",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCourseQuestionsFaile(String msg) {

    }

    @Override
    protected String getCustomTitle() {
        return "同步课程";
    }

}
