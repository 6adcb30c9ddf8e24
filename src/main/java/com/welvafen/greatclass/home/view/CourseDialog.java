/*
 * Shows a dialog with three grids of choices, for textbook version, grade and semester, built from
 * a Course and a subject. resetData turns the Course maps into ordered label lists. The
 * constructor then marks the current choice in each grid from MaterialUtil.getMaterial(subject).
 * Each grid's click handler maps the tapped label back to its map key and stores it in a return
 * field. The commit button passes those three keys to the registered listener, and any other
 * clicked view closes the dialog.
 */
package com.welvafen.greatclass.home.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

/**
 * 描述：课程弹框
 */
public class CourseDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private View view;
    private List<String> knowGradeArray;
    private List<String> publishArray;
    private List<String> semesterArray;
    /**
     * Positions in the display lists, given to the adapters as the item to highlight first;
     * indexOf gives -1 when the current label is not in a list.
     */
    public int selectedKnow_grade;
    public int selectedSemester;
    public int selectedPublish;
    /**
     * Map keys, not list positions, for the current choice; they start from the material array,
     * change on each grid tap, and are what commit sends.
     */
    public int returnKnow_grade;
    public int returnPublish;
    public int returnSemester;
    private Course course;
    private Map<Integer, String> mathPublishArray;
    /**
     * Key set of the subject's version map; publishArray is filled in this set's iteration order,
     * so positions in publishArray line up with it.
     */
    private Set<Integer> mathPublicKeys;

    public int subject;
    private OnCommitClickListener listener;
    /**
     * Holds the version key at index 0, the grade key at 1 and the semester key at 2, as the
     * constructor reads it.
     */
    private final int[] material;

    public interface OnCommitClickListener {
        void commit(int publish,int grade,int semester);
    }

    public CourseDialog(Context context, Course course,int subject) {

        super(context, R.style.dialog_course);
        this.context = context;
        this.course = course;
        this.subject = subject;
        material = MaterialUtil.getMaterial(subject);


        // Builds the label lists first, because the indexOf lookups below search them.
        resetData(course);

        // Turns a grade key into a list position; for subject 3, keys 1 and 2 are left out of the
        // list, so a current grade key of 1 or 2 gives -1.
        selectedKnow_grade = knowGradeArray.indexOf(course.knowGradeArray.get(material[1]));
        selectedSemester = semesterArray.indexOf(course.semesterArray.get(material[2]));

        // The version label comes from the subject's own version map, the same map the list was
        // built from.
        selectedPublish = publishArray.indexOf(mathPublishArray.get(material[0]));

        returnKnow_grade = material[1];
        returnPublish = material[0];
        returnSemester = material[2];

        initView();
    }

    /**
     * Reads keys 1 up to size() from each Course map, so the keys are expected to run from 1 with
     * no gaps; a missing key adds null to the list.
     */
    private void resetData(Course course) {
        knowGradeArray = new ArrayList<>();
        publishArray = new ArrayList<>();
        semesterArray = new ArrayList<>();

        for (int i = 1; i <= course.knowGradeArray.size(); i++) {
            // For subject 3 only keys above 2 are kept; with five grades the list holds the labels
            // of keys 3, 4 and 5.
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
        for (int i : mathPublicKeys) {
            publishArray.add(mathPublishArray.get(i));
        }

        // Same 1..size() walk as for grades, with no subject filter.
        for (int i = 1; i <= course.semesterArray.size(); i++) {
            semesterArray.add(course.semesterArray.get(i));
        }


    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.home_dialog_course, null);

        setContentView(view);
        // Runs after setContentView, once the dialog has its window content.
        StatusBarUtil.fullScreenDialog(getWindow());
        RecyclerView rvCourseVersion = (RecyclerView) view.findViewById(R.id.rv_dialog_course_version);
        RecyclerView rvCourseGrade = (RecyclerView) view.findViewById(R.id.rv_dialog_course_grade);
        RecyclerView rvCourseVolume = (RecyclerView) view.findViewById(R.id.rv_dialog_course_volume);
        rvCourseVersion.setLayoutManager(new GridLayoutManager(context, 3));
        rvCourseGrade.setLayoutManager(new GridLayoutManager(context, 3));
        rvCourseVolume.setLayoutManager(new GridLayoutManager(context, 3));
        // Each adapter gets its label list and the position to mark first.
        CourseAdapter gradeAdapter = new CourseAdapter(knowGradeArray, R.layout.home_item_dialog_course, selectedKnow_grade);
        CourseAdapter publishAdapter = new CourseAdapter(publishArray, R.layout.home_item_dialog_course, selectedPublish);
        CourseAdapter semesterAdapter = new CourseAdapter(semesterArray, R.layout.home_item_dialog_course, selectedSemester);
        view.findViewById(R.id.tv_dialog_course_cancel).setOnClickListener(this);

        TextView tvCommit = (TextView) view.findViewById(R.id.tv_dialog_course_commit);
        tvCommit.setOnClickListener(this);

        gradeAdapter.setOnItemClickListener(new CourseAdapter.OnItemClickListener() {
            @Override
            public void clickItem(int position) {
                // Finds the key whose label equals the tapped label; with duplicate labels the
                // last match in key order wins, and with no match returnKnow_grade keeps its old
                // value.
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
                // Same lookup against the subject's version map, so returnPublish always ends up
                // as a version key.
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
                for (int i : course.semesterArray.keySet()) {
                    if (course.semesterArray.get(i).equals(semesterArray.get(position))) {
                        returnSemester = i;
                    }
                }
            }
        });

        // The version grid shows publishers, the grade grid shows grades, and the volume grid
        // shows semesters.
        rvCourseVersion.setAdapter(publishAdapter);
        rvCourseGrade.setAdapter(gradeAdapter);
        rvCourseVolume.setAdapter(semesterAdapter);


        Window window = getWindow();
        if (window != null) {
            // Full width and wrapped height, centred, using the grade dialog's animation style.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.DialogGradeAnim);
        }

    }


    @Override
    public void onClick(View v) {
        // Commit hands the keys over but does not close the dialog; the listener must dismiss it
        // if that is wanted.
        if (v.getId() == R.id.tv_dialog_course_commit) {
            if (listener != null) {
                listener.commit(returnPublish,returnKnow_grade,returnSemester);
            }
        } else {
            // The cancel view is the only other view given this listener, so it closes the dialog.
            dismiss();
        }
    }

    /**
     * Only one listener is kept and a later call replaces it; with none set, commit does nothing.
     */
    public void setOnCommitClickListener(OnCommitClickListener listener) {
        this.listener = listener;
    }
}
