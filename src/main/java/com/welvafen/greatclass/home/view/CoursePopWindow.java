/*
 * Full-screen popup with the same version, grade and semester grids as the course dialog, plus a
 * title line and back and change-course views. The constructor builds label lists from the Course
 * and subject, marks the current choices from MaterialUtil.getMaterial(subject), and builds the
 * view. Grid taps store map keys in the return fields, and commit refreshes the title and passes
 * those keys to the listener. showAnimIn displays the popup and slides the panel in, while the
 * overridden dismiss plays the out animation and closes the window only when it ends. Both methods
 * cast the context to Activity for the status bar, so the popup needs an Activity context.
 */
package com.welvafen.greatclass.home.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvafen.greatclass.common.utils.StatusBarUtil;
import com.welvafen.greatclass.home.MaterialUtil;
import com.welvafen.greatclass.home.R;
import com.welvafen.greatclass.home.net.response.Course;
import com.welvafen.greatclass.home.view.adapter.CourseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CoursePopWindow extends PopupWindow  implements View.OnClickListener{
    private Context mContext;
    private LinearLayout home_pop_course;
    private List<String> knowGradeArray;
    private List<String> publishArray;
    private List<String> semesterArray;
    /**
     * Start highlights, as positions in the label lists; each is -1 when the current label is
     * missing from its list.
     */
    public int selectedKnow_grade;
    public int selectedSemester;
    public int selectedPublish;
    /**
     * Map keys chosen so far, sent on commit; they start as the material values.
     */
    public int returnKnow_grade;
    public int returnPublish;
    public int returnSemester;
    private Course course;
    private Map<Integer, String> mathPublishArray;
    private Set<Integer> mathPublicKeys;
    private TextView title_course;
    private int subject;
    private OnCommitClickListener listener;
    /**
     * Index 0 is the version key, 1 the grade key and 2 the semester key.
     */
    private final int[] material;
    private int delay = 1;

    public interface OnCommitClickListener {
        void commit(int publish,int grade,int semester);
    }

    public CoursePopWindow(Context context, Course course, int subject) {
        this.mContext = context;
        this.course = course;
        this.subject = subject;
        material = MaterialUtil.getMaterial(subject);


        // Must come first, because the indexOf calls below search the lists it builds.
        resetData(course);

        // Converts a grade key to a list position; subject 3 drops keys 1 and 2, so those current
        // keys map to -1.
        selectedKnow_grade = knowGradeArray.indexOf(course.knowGradeArray.get(material[1]));
        selectedSemester = semesterArray.indexOf(course.semesterArray.get(material[2]));

        // Looks up the version label in the subject's map taken from subject_version.
        selectedPublish = publishArray.indexOf(mathPublishArray.get(material[0]));

        returnKnow_grade = material[1];
        returnPublish = material[0];
        returnSemester = material[2];

        initView();
    }

    /**
     * Walks keys 1 to size() for grades and semesters, so the keys are expected to run 1..n with
     * no gaps; a gap inserts null.
     */
    private void resetData(Course course) {
        knowGradeArray = new ArrayList<>();
        publishArray = new ArrayList<>();
        semesterArray = new ArrayList<>();

        for (int i = 1; i <= course.knowGradeArray.size(); i++) {
            // Subject 3 keeps only keys above 2; for example, six grades give the labels of keys 3
            // to 6.
            if (subject == 3) {
                if (i > 2) {
                    knowGradeArray.add(course.knowGradeArray.get(i));
                }
            } else {
                knowGradeArray.add(course.knowGradeArray.get(i));
            }
        }

        mathPublishArray = course.subject_version.get(subject);
        mathPublicKeys = mathPublishArray.keySet();
        // Versions appear in the key set's iteration order, the same order the version click
        // handler walks.
        for (int i : mathPublicKeys) {
            publishArray.add(mathPublishArray.get(i));
        }

        for (int i = 1; i <= course.semesterArray.size(); i++) {
            semesterArray.add(course.semesterArray.get(i));
        }


    }

    private void initView() {
        // Besides the three grids, the layout holds the title bar and the sliding panel.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.home_study_title_course, null);
        setContentView(contentView);
        // 设置PopupWindow的窗口的大小
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow可获得焦点
        setFocusable(true);
        // 允许PopupWindow超出屏幕边界
        setClippingEnabled(false);
        // 设置PopupWindow的背景
        setBackgroundDrawable(new ColorDrawable(0));
        // 设置PopupWindow能响应外部点击事件
        setOutsideTouchable(true);
        // The in and out animations move this panel; showAnimIn and dismiss both use it.
        home_pop_course = (LinearLayout) contentView.findViewById(R.id.home_pop_course);
        title_course = (TextView) contentView.findViewById(R.id.study_title_course);

        // Back, change-course and cancel all go to onClick, which dismisses for every view except
        // commit.
        contentView.findViewById(R.id.study_back).setOnClickListener(this);
        contentView.findViewById(R.id.study_title_changecourse).setOnClickListener(this);

        RecyclerView rvCourseVersion = (RecyclerView) contentView.findViewById(R.id.rv_dialog_course_version);
        RecyclerView rvCourseGrade = (RecyclerView) contentView.findViewById(R.id.rv_dialog_course_grade);
        RecyclerView rvCourseVolume = (RecyclerView) contentView.findViewById(R.id.rv_dialog_course_volume);
        rvCourseVersion.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvCourseGrade.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvCourseVolume.setLayoutManager(new GridLayoutManager(mContext, 3));
        CourseAdapter gradeAdapter = new CourseAdapter(knowGradeArray, R.layout.home_item_dialog_course, selectedKnow_grade);
        CourseAdapter publishAdapter = new CourseAdapter(publishArray, R.layout.home_item_dialog_course, selectedPublish);
        // Each adapter gets its label list and the position to mark first.
        CourseAdapter semesterAdapter = new CourseAdapter(semesterArray, R.layout.home_item_dialog_course, selectedSemester);
        contentView.findViewById(R.id.tv_dialog_course_cancel).setOnClickListener(this);

        TextView tvCommit = (TextView) contentView.findViewById(R.id.tv_dialog_course_commit);
        tvCommit.setOnClickListener(this);

        gradeAdapter.setOnItemClickListener(new CourseAdapter.OnItemClickListener() {
            @Override
            public void clickItem(int position) {
                // Keeps the last key whose label equals the tapped one; if none matches, the key
                // is left as it was.
                for (int i : course.knowGradeArray.keySet()) {
                    if (course.knowGradeArray.get(i).equals(knowGradeArray.get(position))) {
                        returnKnow_grade = i;
                    }
                }
            }
        });

        publishAdapter.setOnItemClickListener(new CourseAdapter.OnItemClickListener() {
            @Override
            public void clickItem(int position) {
                // Same label-to-key search, over the subject's version map.
                for (int i : mathPublicKeys) {
                    if (mathPublishArray.get(i).equals(publishArray.get(position))) {
                        returnPublish = i;
                    }
                }
            }
        });

        semesterAdapter.setOnItemClickListener(new CourseAdapter.OnItemClickListener() {
            @Override
            public void clickItem(int position) {
                // Same search for semesters, over every key in the Course map.
                for (int i : course.semesterArray.keySet()) {
                    if (course.semesterArray.get(i).equals(semesterArray.get(position))) {
                        returnSemester = i;
                    }
                }
            }
        });

        rvCourseVersion.setAdapter(publishAdapter);
        rvCourseGrade.setAdapter(gradeAdapter);
        rvCourseVolume.setAdapter(semesterAdapter);

        // Fills the title once the view exists, since setTitle writes into title_course.
        setTitle();

    }


    @Override
    public void onClick(View v) {
        // Commit updates the title and calls the listener, but leaves the popup open.
        if (v.getId() == R.id.tv_dialog_course_commit) {
            setTitle();
            if (listener != null) {
                listener.commit(returnPublish,returnKnow_grade,returnSemester);
            }
        } else {
            // Any other clicked view runs the animated dismiss below.
            dismiss();
        }
    }

    public void setOnCommitClickListener(OnCommitClickListener listener) {
        this.listener = listener;
    }

    /**
     * 控制Pop进入时的动画效果
     */
    public void showAnimIn(View parent) {
        // Shown at 0,0 with no gravity; with MATCH_PARENT width and height it spans the parent
        // window.
        showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        // Switches the status bar to light mode while the popup is up; dismiss switches it back.
        StatusBarUtil.setLightStatusBar((Activity) mContext, true, true);
        // Clears any running animation, such as an unfinished out animation, and makes the panel
        // visible again after dismiss set it to GONE.
        home_pop_course.clearAnimation();
        home_pop_course.setVisibility(View.VISIBLE);
        Animation animationRight = AnimationUtils.loadAnimation(mContext, R.anim.dialog_course_in);
        // setAnimation attaches the animation so it runs when the panel next draws, rather than
        // starting it at once.
        home_pop_course.setAnimation(animationRight);

    }

    public void setTitle() {
        // Reads the material again rather than the return fields, and takes the version label from
        // course.publishArray rather than the subject's version map; the three labels are joined
        // with no separator.
        int[] material = MaterialUtil.getMaterial(subject);
        String s = course.publishArray.get(material[0]) + course.knowGradeArray.get(material[1]) + course.semesterArray.get(material[2]);
        title_course.setText(s);

    }

    /**
     * 控制Pop移除动画
     */
    @Override
    public void dismiss() {
        // Stops the in animation if it is still running before the out animation starts.
        home_pop_course.clearAnimation();
        Animation animationRight = AnimationUtils.loadAnimation(mContext, R.anim.dialog_course_out);
        animationRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The panel is hidden, the status bar reset and the real PopupWindow dismiss
                // called only after the out animation ends, so the window stays open for the whole
                // animation.
                home_pop_course.setVisibility(View.GONE);
                StatusBarUtil.setLightStatusBar((Activity) mContext, false, true);
                // Calls PopupWindow.dismiss directly; calling dismiss() here would start the out
                // animation again.
                CoursePopWindow.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Starts at once; the window itself closes in onAnimationEnd.
        home_pop_course.startAnimation(animationRight);
    }
}
