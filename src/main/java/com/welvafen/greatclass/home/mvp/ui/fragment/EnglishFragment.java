/*
 * Builds the English home tab. It loads textbook options and picture books, shows the user's
 * chosen textbook, and routes taps to the study, flashcard, picture-book and video screens.
 * initData starts both requests through HomePresenter. onCourseSuccess keeps the textbook options
 * in course, which the change-course dialog and onResume depend on, and onPicBookSuccess fills two
 * thumbnails. The selected edition is stored through MaterialUtil under key 3, so the dialog
 * commit, onCourseSuccess and onResume all read or write the same three indices.
 */
package com.welvafen.greatclass.home.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welvafen.base.glide.GlideApp;
import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.GlobalCache;
import com.welvafen.greatclass.common.mvp.BaseFragment;
import com.welvafen.greatclass.common.view.iallback.OnFastDoubleClickListener;
import com.welvafen.greatclass.home.MaterialUtil;
import com.welvafen.greatclass.home.R;
import com.welvafen.greatclass.home.mvp.contract.HomeContract;
import com.welvafen.greatclass.home.mvp.presenter.HomePresenter;
import com.welvafen.greatclass.home.mvp.ui.activity.SynchronizationActivity;
import com.welvafen.greatclass.home.net.response.Course;
import com.welvafen.greatclass.home.net.response.PicBook;
import com.welvafen.greatclass.home.view.CourseDialog;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class EnglishFragment extends BaseFragment<HomePresenter> implements HomeContract.CourseIView, HomeContract.GetPicBookIView {

    private TextView tv_change_course;
    private TextView tv_ccourse_name;

    private LinearLayout book_bg;
    private TextView book_bg_publish;
    private TextView book_bg_grade;

    private CourseDialog courseDialog;

    private ImageView iv_picbookshow1;
    private ImageView iv_picbookshow2;

    /**
     * Textbook options; null until onCourseSuccess, and the dialog and onResume skip their work
     * while it is null.
     */
    private Course course;

    /**
     * One listener shared by all clickable views, dispatching on view id.
     */
    private OnFastDoubleClickListener listener = new OnFastDoubleClickListener() {
        @Override
        protected void onFastDoubleClick(View view) {
            int id = view.getId();
            if (id == R.id.home_english_change_course) {
                if (course != null) {
                    // A fresh dialog is built on each tap once course is loaded; 3 is the same key
                    // passed to MaterialUtil.
                    courseDialog = new CourseDialog(getContext(), course,3);
                    courseDialog.setOnCommitClickListener(new CourseDialog.OnCommitClickListener() {
                        @Override
                        public void commit(int publish, int grade, int semester) {
                            // Stores the picked indices before updating the labels, so onResume
                            // shows the same choice.
                            MaterialUtil.setMaterial(3, publish, grade, semester);
                            if (courseDialog.isShowing())
                                courseDialog.dismiss();
                            String s = course.publishArray.get(publish) + course.knowGradeArray.get(grade) + course.semesterArray.get(semester);
                            tv_ccourse_name.setText(s);
                            book_bg_publish.setText(course.publishArray.get(publish));
                            // Semester index 1 shows (上); any other value shows (下).
                            book_bg_grade.setText(course.knowGradeArray.get(grade) + "(" + (semester == 1 ? "上" : "下") + ")");
                        }
                    });
                }
                // If course is still null and no dialog has been made yet, nothing is shown.
                if (null != courseDialog && !courseDialog.isShowing()) {
                    courseDialog.show();
                }
            } else if (id == R.id.home_english_course_study) {
                Intent intent = new Intent(getContext(), SynchronizationActivity.class);
                // Subject 3 matches this fragment's MaterialUtil key.
                intent.putExtra("subject",3);
                startActivity(intent);
            } else if (id == R.id.home_english_picbook_all) {
                ARouter.getInstance().build("/bookmodule/BookActivity").navigation();
            } else if (id == R.id.home_english_flashcard) {
                ARouter.getInstance().build("/flashcard/FlashGroupListActivity").navigation();
            } else if (id == R.id.home_english_picbook1) {
                // Each thumbnail tap requests picture books again with its own number, and
                // onPicBookSuccess redraws the two preview images from the result.
                getPresenter().getPicBook(GlobalCache.getToken(), 1);
            } else if (id == R.id.home_english_picbook2) {
                getPresenter().getPicBook(GlobalCache.getToken(), 2);
            } else if (id == R.id.home_english_picbook3) {
                getPresenter().getPicBook(GlobalCache.getToken(), 3);
            } else if (id == R.id.home_english_comic) {
                ARouter.getInstance().build("/video/VideoActivity").navigation();
            }
        }
    };


    @Override
    protected void initViews(View view) {
        tv_change_course = view.findViewById(R.id.home_english_change_course);
        tv_ccourse_name = view.findViewById(R.id.home_english_course_name);
        iv_picbookshow1 = view.findViewById(R.id.home_english_picbook_show1);
        iv_picbookshow2 = view.findViewById(R.id.home_english_picbook_show2);

        view.findViewById(R.id.home_english_course_study).setOnClickListener(listener);
        tv_change_course.setOnClickListener(listener);
        view.findViewById(R.id.home_english_boutique_course1).setOnClickListener(listener);
        view.findViewById(R.id.home_english_flashcard).setOnClickListener(listener);
        view.findViewById(R.id.home_english_picbook_all).setOnClickListener(listener);
        view.findViewById(R.id.home_english_picbook1).setOnClickListener(listener);
        view.findViewById(R.id.home_english_picbook2).setOnClickListener(listener);
        view.findViewById(R.id.home_english_picbook3).setOnClickListener(listener);
        view.findViewById(R.id.home_english_comic).setOnClickListener(listener);

        book_bg = view.findViewById(R.id.home_cardview_book_bg_english);
        // Forces the book cover card visible, whatever the layout sets.
        book_bg.setVisibility(View.VISIBLE);
        book_bg_publish = view.findViewById(R.id.book_bg_english_publish);
        book_bg_grade = view.findViewById(R.id.book_bg_english_grade);
    }

    @Override
    protected int getLayoutViewId() {
        return R.layout.home_fragment_main_english;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new HomePresenter(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Loads the textbook options, and picture books for argument 1, with the cached token.
        getPresenter().getBookdata(GlobalCache.getToken());
        getPresenter().getPicBook(GlobalCache.getToken(), 1);
    }

    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {
        return this.bindToLifecycle();
    }

    @Override
    protected String getCustomTitle() {
        return null;
    }

    @Override
    public void onCourseSuccess(Course course) {
        // Clears a previous error page, since onCourseFaile shows one.
        dismissErrorPage();
        this.course = course;
        // Example: stored indices {0, 2, 1} give the name
        // publishArray[0]+knowGradeArray[2]+semesterArray[1] and the grade label
        // knowGradeArray[2](上).
        int[] material = MaterialUtil.getMaterial(3);
        String s = this.course.publishArray.get(material[0]) + this.course.knowGradeArray.get(material[1]) + this.course.semesterArray.get(material[2]);
        tv_ccourse_name.setText(s);
        book_bg_publish.setText(this.course.publishArray.get(material[0]));
        book_bg_grade.setText(this.course.knowGradeArray.get(material[1]) + "(" + (material[2] == 1 ? "上" : "下") + ")");
    }

    @Override
    public void onCourseFaile(String error) {
        dismissErrorPage();
        // Shows the message first, then replaces the content with the error page until a later
        // success clears it.
        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
        showErrorPage();
    }

    @Override
    public void onPicBookSuccess(PicBook picBook) {
        // Only the first two list items are shown. With one item the second image keeps its old
        // picture; with none, neither image changes.
        if (picBook.list.size() > 0)
            GlideApp.with(getContext()).load(picBook.list.get(0).picbook_thumb_img_url).into(iv_picbookshow1);
        if (picBook.list.size() > 1)
            GlideApp.with(getContext()).load(picBook.list.get(1).picbook_thumb_img_url).into(iv_picbookshow2);
    }

    @Override
    public void onPicBookFaile(String error) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads key 3 again on each resume so the labels match the stored choice; skipped until
        // course is set.
        int[] material = MaterialUtil.getMaterial(3);
        if (course != null) {
            String s = course.publishArray.get(material[0]) + course.knowGradeArray.get(material[1]) + course.semesterArray.get(material[2]);
            tv_ccourse_name.setText(s);
            book_bg_publish.setText(course.publishArray.get(material[0]));
            book_bg_grade.setText(course.knowGradeArray.get(material[1]) + "(" + (material[2] == 1 ? "上" : "下") + ")");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
