/*
 * Lists the study units for the textbook the user last chose for a subject. Loading starts with a
 * book-data request. When course data arrives in onCourseSuccess, the publisher, grade and
 * semester indexes saved in MaterialUtil set the title text and trigger a unit request, and the
 * returned list fills the RecyclerView in onGetUnitSuccess. The change button opens a
 * CoursePopWindow; committing saves the new indexes and requests the units again. A failure at
 * either step shows a toast and the error page, and a retry from that page starts over with the
 * book-data request.
 */
package com.welvafen.greatclass.home.mvp.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.GlobalCache;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.home.MaterialUtil;
import com.welvafen.greatclass.home.R;
import com.welvafen.greatclass.home.mvp.contract.HomeContract;
import com.welvafen.greatclass.home.mvp.presenter.HomePresenter;
import com.welvafen.greatclass.home.mvp.ui.adapter.StudyAdapter;
import com.welvafen.greatclass.home.net.response.Course;
import com.welvafen.greatclass.home.net.response.StudyUnit;
import com.welvafen.greatclass.home.view.CoursePopWindow;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;

public class SynchronizationActivity extends BaseActivity<HomePresenter>
        implements HomeContract.StudyIView, HomeContract.CourseIView, View.OnClickListener {

    private RecyclerView rv_study;
    private ArrayList<StudyUnit.Unit> mList = new ArrayList<>();
    private StudyAdapter adapter;

    private TextView mTitle;
    private TextView study_bg_course;
    private RelativeLayout mTitleBar;
    private TextView mChange;
    private CoursePopWindow mPopWindow;
    /**
     * Course lists from onCourseSuccess; the field is null until that callback runs, and the
     * change-course popup reads it.
     */
    private Course course;
    private int publish;
    private int semester;
    private int grade;
    private int subject;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_study;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new HomePresenter(this);
    }

    @Override
    protected void initData() {
        // The dialog stays up across both requests: onCourseSuccess leaves it open, and only
        // onGetUnitSuccess or a failure callback dismisses it.
        showLoadingDialog();
        subject = getIntent().getIntExtra("subject", 0);
        getPresenter().getBookdata(GlobalCache.getToken());
    }

    @Override
    protected void initViews() {
        rv_study = findViewById(R.id.rv_home_english_study);
        rv_study.setLayoutManager(new LinearLayoutManager(this));
        // Change and move animations take 300 ms when the unit list updates.
        rv_study.getItemAnimator().setChangeDuration(300);
        rv_study.getItemAnimator().setMoveDuration(300);

        study_bg_course = findViewById(R.id.study_bg_course);

        mTitle = findViewById(R.id.study_title_course);
        mTitleBar = findViewById(R.id.study_title);
        mChange = findViewById(R.id.study_title_changecourse);

        findViewById(R.id.study_back).setOnClickListener(this);
        mChange.setOnClickListener(this);
    }

    @Override
    protected String getCustomTitle() {
        return null;
    }

    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public void onGetUnitSuccess(StudyUnit baseData) {
        dissmisLoadingDialog();
        dismissErrorPage();
        mList.clear();
        // mList now points to the response's list. The adapter is built once, and later responses
        // go through clearAndUpdateData.
        mList = baseData.unit;
        if (adapter == null) {
            adapter = new StudyAdapter(this, mList, subject, R.layout.home_english_item_unit, rv_study);
            rv_study.setAdapter(adapter);
        } else {
            adapter.clearAndUpdateData(mList);
        }
    }

    @Override
    public void onetUnitFaile(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        dissmisLoadingDialog();
        showErrorPage();
    }

    @Override
    public void errorRefresh() {
        super.errorRefresh();
        // Starts again from the book request, so a failed unit load also fetches the course lists
        // again.
        getPresenter().getBookdata(GlobalCache.getToken());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.study_back) {
            finish();
        } else if (id == R.id.study_title_changecourse) {
            mPopWindow = new CoursePopWindow(this, course, subject);
            mPopWindow.setOnCommitClickListener(new CoursePopWindow.OnCommitClickListener() {
                @Override
                public void commit(int publishIndex, int knowGradeIndex, int semesterIndex) {
                    // The indexes are saved first, so onCourseSuccess reads this choice the next
                    // time it runs for this subject.
                    MaterialUtil.setMaterial(subject, publishIndex, knowGradeIndex, semesterIndex);
                    String publish = course.publishArray.get(publishIndex);
                    String grade = course.knowGradeArray.get(knowGradeIndex);
                    String semester = course.semesterArray.get(semesterIndex);
                    // The title joins the publisher, grade and semester text with no separator;
                    // the same text also goes on the background label.
                    String str = publish + grade + semester;
                    mTitle.setText(str);
                    study_bg_course.setText(str);
                    getPresenter().getUnit(GlobalCache.getToken(), subject, publishIndex, knowGradeIndex, semesterIndex);
                    mPopWindow.dismiss();
                }
            });
            // The popup is anchored to the title bar.
            mPopWindow.showAnimIn(mTitleBar);
        }
    }


    @Override
    public void onCourseSuccess(Course course) {
        this.course = course;
        // Saved indexes for this subject, in the order publisher, grade, semester; each must be
        // within its list.
        int[] material = MaterialUtil.getMaterial(subject);
        // For example, material {0, 2, 1} gives publishArray[0] + knowGradeArray[2] +
        // semesterArray[1].
        String str = course.publishArray.get(material[0]) + course.knowGradeArray.get(material[1]) + course.semesterArray.get(material[2]);
        mTitle.setText(str);
        study_bg_course.setText(str);
        getPresenter().getUnit(GlobalCache.getToken(), subject, material[0], material[1], material[2]);
    }

    @Override
    public void onCourseFaile(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        dissmisLoadingDialog();
        showErrorPage();
    }

}
