/*
 * Shows a lesson for one course task, with a video preview and two exercise buttons whose icons
 * and target screens depend on the goods_id extra. initData reads task_id and goods_id, switches
 * the icons when goods_id is 8, and always requests the task. onCourseTaskSuccess stores the task,
 * sets the title and takes course_text from the first character of the task name. The click
 * listener then sends either the full task name (goods_id 8) or course_text to the chosen screen,
 * and plays the task's target_url.
 */
package com.welvafen.greatclass.home.mvp.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvafen.greatclass.common.utils.ArouterUtils;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvafen.base.glide.GlideApp;
import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.GlobalCache;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.common.view.iallback.OnFastDoubleClickListener;
import com.welvafen.greatclass.home.R;
import com.welvafen.greatclass.home.mvp.contract.HomeContract;
import com.welvafen.greatclass.home.mvp.presenter.HomePresenter;
import com.welvafen.greatclass.home.net.response.CourseTask;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 练一练、举一反三
 */
@Route(path = ArouterUtils.MODULE_MAIN_COURSECH)
public class CourseCHActivity extends BaseActivity<HomePresenter> implements HomeContract.GetCourseTaskIView {
    private ImageView iv_video;
    private ImageView iv_lianyilian;
    private ImageView iv_juyifansan;
    private TextView tv_teach_title;
    private CourseTask data;
    private int task_id;
    /**
     * First character of the task name; for example, a name "静夜思" gives "静". It stays null while
     * the task is missing or its name is empty.
     */
    private String course_text;
    private int goods_id;
    private int subject;
    private int unit;
    private int part;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_course_ch;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new HomePresenter(this);
    }

    @Override
    protected void initViews() {
        iv_video = findViewById(R.id.iv_teach_video);
        iv_juyifansan = findViewById(R.id.iv_text_juyifansan);
        iv_lianyilian = findViewById(R.id.iv_text_lianyilian);
        findViewById(R.id.rl_teach_lianyilian).setOnClickListener(listener);
        findViewById(R.id.rl_teach_juyifansan).setOnClickListener(listener);
        findViewById(R.id.iv_teach_video_play).setOnClickListener(listener);
        // Shows the bundled placeholder until onCourseTaskSuccess replaces it with the video
        // frame.
        Glide.with(this).load(R.mipmap.test_fugaitu).into(iv_video);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        task_id = intent.getIntExtra("task_id", 0);
        goods_id = intent.getIntExtra("goods_id", 0);
        // goods_id 8 selects the alternate icons here and the Idiom screens in the listener. Any
        // other value, including the default 0, keeps the layout's icons and the default screens.
        if (goods_id == 8) {
            iv_lianyilian.setImageResource(R.mipmap.course_caiyicai);
            iv_juyifansan.setImageResource(R.mipmap.course_expand);
        }
        // Sent even when the task_id extra is missing, in which case 0 is passed.
        getPresenter().getCourseTask(GlobalCache.getToken(), task_id);
    }

    @Override
    public void onCourseTaskSuccess(CourseTask data) {
        this.data = data;
        setTitle(data.name);
        // Guards substring, which would throw on an empty name.
        if (!TextUtils.isEmpty(data.name)) {
            course_text = data.name.substring(0, 1);
        }
        // No placeholder is set on this request, so the image loaded in initViews stays until it
        // finishes.
        GlideApp.with(this).load(data.target_url + "?vframe/jpg/offset/1/w/320").into(iv_video);
    }

    @Override
    public void onCourseTaskFaile(String msg) {

    }

    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {
        return this.bindToLifecycle();
    }


    private OnFastDoubleClickListener listener = new OnFastDoubleClickListener() {
        @Override
        protected void onFastDoubleClick(View v) {
            int id = v.getId();
            if (id == R.id.rl_teach_lianyilian) { //练一练
                // The goods_id 8 path waits for the task. The other path starts at once and passes
                // course_text even if it is still null.
                if (goods_id == 8) {
                    if (data != null) {
                        Intent intent = new Intent(CourseCHActivity.this, IdiomGuessActivity.class);
                        intent.putExtra("course_text", data.name);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(CourseCHActivity.this, ExerciseChineseActivity.class);
                    intent.putExtra("course_text", course_text);
                    startActivity(intent);
                }
            } else if (id == R.id.rl_teach_juyifansan) {  //举一反三
                if (goods_id == 8) {
                    // Needs a non-empty name, whereas the 练一练 branch above only checks that data
                    // is present.
                    if (data != null && !TextUtils.isEmpty(data.name)) {
                        Intent intent = new Intent(CourseCHActivity.this, IdiomExpandActivity.class);
                        intent.putExtra("course_text", data.name);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(CourseCHActivity.this, PoetryExpandActivity.class);
                    intent.putExtra("course_text", course_text);
                    startActivity(intent);
                }
            } else if (id == R.id.iv_teach_video_play) {  //播放视频
                // Plays target_url straight from the stored task; no separate url field is kept.
                if (data != null) {
                    Intent intent = new Intent(CourseCHActivity.this, FullScreenActivity.class);
                    intent.putExtra("url", data.target_url);
                    startActivity(intent);
                }
            }
        }
    };


    @Override
    protected String getCustomTitle() {
        return "同步课程";
    }

}
