/*
 * Shows one course as a day-by-day task list split into weekly pages. Left and right arrows change
 * the page. initViews finds the views and initData reads the intent extras, then requests page 1
 * through the presenter. The presenter's success callback fills or refreshes the adapter. A task
 * click opens a screen chosen by subject.
 */
package com.welvafen.greatclass.coursemmodule.mvp.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.GlobalCache;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.coursemmodule.R;
import com.welvafen.greatclass.coursemmodule.mvp.ui.adapter.OutsideCourseAdapter;
import com.welvafen.greatclass.coursemmodule.mvp.ui.contract.OutsideCourseContract;
import com.welvafen.greatclass.coursemmodule.mvp.ui.presenter.OutsideCoursePresenter;
import com.welvafen.greatclass.coursemmodule.net.response.CourseDetail;
import com.trello.rxlifecycle2.LifecycleTransformer;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 课程详情
 */
public class CourseDetailActivity extends BaseActivity<OutsideCoursePresenter> implements OutsideCourseContract.OutsideCourseDetailView, View.OnClickListener {

    private RecyclerView mRecyclerView;
    private OutsideCourseAdapter mAdapter;
    private CircleImageView usericon;
    private TextView username;
    private TextView studyCount;
    private TextView spinner;
    private ImageView day_left;
    private ImageView day_right;
    private CourseDetail courseDetail;
    /**
     * Both are read from the launch intent and default to 0 when absent. subject selects the route
     * a task click opens.
     */
    private int goods_id, subject;
    /**
     * page is the 1-based week being shown. tasks_page_total is the page count from the most
     * recent response and is the upper bound for the right arrow.
     */
    private int page = 1, tasks_page_total;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_outsidecourse_detail;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new OutsideCoursePresenter(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        goods_id = intent.getIntExtra("goods_id", 0);
        subject = intent.getIntExtra("subject", 0);
        // mRecyclerView comes from initViews, so initViews must already have run.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        getPresenter().getPaidOutsideCourseDetail(GlobalCache.getToken(), goods_id, page);
    }

    @Override
    protected void initViews() {
        mRecyclerView = findViewById(R.id.coursedetail_recyclerview);
        spinner = findViewById(R.id.coursedetail_spinner);
        day_left = findViewById(R.id.day_left);
        day_left.setOnClickListener(this);
        day_right = findViewById(R.id.day_right);
        day_right.setOnClickListener(this);
    }

    @Override
    public void onGetPaidOutsideCourseDetailSuccess(CourseDetail courseDetail) {
        this.courseDetail = courseDetail;
        // Reads the first course entry for the title, so a response with an empty course list
        // throws here.
        setTitle(courseDetail.course.get(0).goods_name);
        tasks_page_total = courseDetail.tasks_page_total;
        // The first response creates the adapter and its click listener. Later page responses only
        // swap the task data in that same adapter.
        if (mAdapter == null) {
            mAdapter = new OutsideCourseAdapter(this, courseDetail.tasks);
            mAdapter.setOnItemClickListener(new OutsideCourseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The listener reads the field courseDetail at click time, so it uses the
                    // tasks of the latest loaded page. A subject other than 1 or 2 does nothing.
                    if (subject == 1) {
                        ARouter.getInstance().build("/homemodule/CourseCHActivity").withInt("task_id", CourseDetailActivity.this.courseDetail.tasks.get(position).id).withInt("goods_id", goods_id).navigation();
                    } else if (subject == 2) {
                        ARouter.getInstance().build("/homemodule/CourseActivity").withInt("task_id", CourseDetailActivity.this.courseDetail.tasks.get(position).id).navigation();
                    }
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.clearAndUpdateData(courseDetail.tasks);
        }
    }

    @Override
    public void onGetPaidOutsideCourseDetailfaile(String message) {

    }

    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.day_left) {
            // Decrement, then clamp at 1. For example, page 2 becomes 1, which hides the left
            // arrow and shows the right one.
            --page;
            if (page <= 1) {
                page = 1;
                day_left.setVisibility(View.INVISIBLE);
                day_right.setVisibility(View.VISIBLE);
            } else {
                day_left.setVisibility(View.VISIBLE);
                day_right.setVisibility(View.VISIBLE);
            }
            spinner.setText("第" + page + "周");
            // The page is requested again on every click, even when clamping left it unchanged.
            getPresenter().getPaidOutsideCourseDetail(GlobalCache.getToken(), goods_id, page);
        } else if (id == R.id.day_right) {
            ++page;
            // Clamp to the last known page count. For example, with 3 pages, page 2 becomes 3 and
            // the right arrow is hidden.
            if (page >= tasks_page_total) {
                page = tasks_page_total;
                day_right.setVisibility(View.INVISIBLE);
                day_left.setVisibility(View.VISIBLE);
            } else {
                day_right.setVisibility(View.VISIBLE);
                day_left.setVisibility(View.VISIBLE);
            }
            spinner.setText("第" + page + "周");
            getPresenter().getPaidOutsideCourseDetail(GlobalCache.getToken(), goods_id, page);
        }
    }

    @Override
    protected String getCustomTitle() {
        return "课程详情";
    }
}
