/*
 * Builds a home tab that loads textbook options and a list of outside courses, then lets the user
 * pick a textbook edition and open or buy courses. initData sends both requests through
 * HomePresenter. onOutsideCoursesSuccess keeps the whole list in data and picks one literacy
 * course into course from the user's grade, while onCourseSuccess keeps the textbook options in
 * coursematerial. The single click listener reads those fields, so taps on those items do nothing
 * until the responses arrive. The chosen edition is stored through MaterialUtil under key 1 and
 * redrawn on resume and after the dialog commits.
 */
package com.welvafen.greatclass.home.mvp.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welvafen.base.glide.GlideApp;
import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.GlobalCache;
import com.welvafen.greatclass.common.event.EventUser;
import com.welvafen.greatclass.common.mvp.BaseLazyFragment;
import com.welvafen.greatclass.common.utils.ArouterUtils;
import com.welvafen.greatclass.common.view.iallback.OnFastDoubleClickListener;
import com.welvafen.greatclass.home.MaterialUtil;
import com.welvafen.greatclass.home.R;
import com.welvafen.greatclass.home.mvp.contract.HomeContract;
import com.welvafen.greatclass.home.mvp.presenter.HomePresenter;
import com.welvafen.greatclass.home.mvp.ui.activity.SynchronizationActivity;
import com.welvafen.greatclass.home.net.response.Course;
import com.welvafen.greatclass.home.net.response.OutsideCourseData;
import com.welvafen.greatclass.home.view.CourseDialog;
import com.welvafen.greatclass.user.UserModuleBean;
import com.welvafen.greatclass.user.UserService;
import com.trello.rxlifecycle2.LifecycleTransformer;

import org.greenrobot.eventbus.EventBus;

public class ChineseFragment extends BaseLazyFragment<HomePresenter> implements HomeContract.GetOutsideCourseIView, HomeContract.CourseIView {

    private TextView tv_ccourse_name;
    private ImageView literacy;
    private LinearLayout book_bg;
    private TextView book_bg_publish;
    private TextView book_bg_grade;

    private UserModuleBean.UserInfo userInfo;
    /**
     * Course grade derived from the user's grade in onOutsideCoursesSuccess; it stays 0 until then
     * and keeps its old value for grades outside 1 to 7.
     */
    private int goods_grade;//指定购买某一个年级的识字课程
    /**
     * Last entry in data whose goods_grade equals goods_grade and whose goods_id is not 8. It is
     * null until a match is found and is not cleared when a later response has no match.
     */
    private OutsideCourseData.OutsideCourse course;//结合用户信息，从列表中只拿出一个课程
    private OutsideCourseData data;

    private CourseDialog courseDialog;
    /**
     * Textbook options from onCourseSuccess; its three lists are indexed by the publish, grade and
     * semester positions that MaterialUtil stores.
     */
    private Course coursematerial;
    /**
     * One listener for every clickable view registered in initViews, dispatching on view id.
     */
    private OnFastDoubleClickListener listener = new OnFastDoubleClickListener() {
        @Override
        protected void onFastDoubleClick(View view) {
            int id = view.getId();
            if (id == R.id.home_chinese_literacy_all) { //识字课程
                // course is null until the outside-course response finds a match, so earlier taps
                // are ignored.
                if (course != null) {
                    if (course.is_buy) {
                        // Already bought: post an EventUser with code 10 and tab index 2 on the
                        // default EventBus. Not bought: open the purchase screen with the course's
                        // type, id, image and price.
                        EventUser eventUser = new EventUser(10);
                        eventUser.setTabIndex(2);
                        EventBus.getDefault().post(eventUser);
                    } else {
                        ARouter.getInstance().build("/wxpaymodule/CourseBuyActivity")
                                .withInt("goods_type", course.goods_type)
                                .withInt("goods_id", course.goods_id)
                                .withString("goods_info_img", course.goods_info_img)
                                .withFloat("goods_price", course.goods_price)
                                .navigation();
                    }
                }
            } else if (id == R.id.home_chinese_story) {//听故事
                if (data != null && data.courses != null && data.courses.size() > 0) {
                    for (int i = 0; i < data.courses.size(); i++) {
                        // Scans the whole list instead of using course, because
                        // onOutsideCoursesSuccess leaves out goods_id 8; every entry with id 8 is
                        // acted on.
                        if (data.courses.get(i).goods_id == 8) {//听故事对应8号课程
                            if (data.courses.get(i).is_buy) {
                                EventUser eventUser = new EventUser(10);
                                eventUser.setTabIndex(2);
                                EventBus.getDefault().post(eventUser);
                            } else {
                                ARouter.getInstance().build("/wxpaymodule/CourseBuyActivity")
                                        .withInt("goods_type", data.courses.get(i).goods_type)
                                        .withInt("goods_id", data.courses.get(i).goods_id)
                                        .withString("goods_info_img", data.courses.get(i).goods_info_img)
                                        .withFloat("goods_price", data.courses.get(i).goods_price)
                                        .navigation();
                            }
                        }
                    }
                }
            } else if (id == R.id.home_chinese_course) {//精品课程
            } else if (id == R.id.home_english_course_study) {
                // Passes subject 1, the same key this fragment uses with MaterialUtil.
                Intent intent = new Intent(getContext(), SynchronizationActivity.class);
                intent.putExtra("subject", 1);
                startActivity(intent);
            } else if (id == R.id.home_english_change_course) {
                if (coursematerial != null) {
                    // A fresh dialog and commit handler are built on every tap while
                    // coursematerial is loaded; the 1 matches the MaterialUtil key used here.
                    courseDialog = new CourseDialog(getContext(), coursematerial, 1);
                    courseDialog.setOnCommitClickListener(new CourseDialog.OnCommitClickListener() {
                        @Override
                        public void commit(int publish, int grade, int semester) {
                            // Saves the picked indices first so that onResume and later dialogs
                            // show the same choice, then updates the labels directly.
                            MaterialUtil.setMaterial(1, publish, grade, semester);
                            if (courseDialog.isShowing())
                                courseDialog.dismiss();
                            // Example: publish 0, grade 2, semester 1 give the name
                            // publishArray[0]+knowGradeArray[2]+semesterArray[1] and the grade
                            // label knowGradeArray[2](上). Any semester other than 1 shows (下).
                            String s = coursematerial.publishArray.get(publish) + coursematerial.knowGradeArray.get(grade) + coursematerial.semesterArray.get(semester);
                            tv_ccourse_name.setText(s);
                            book_bg_publish.setText(coursematerial.publishArray.get(publish));
                            book_bg_grade.setText(coursematerial.knowGradeArray.get(grade) + "(" + (semester == 1 ? "上" : "下") + ")");
                        }
                    });
                }
                // While coursematerial is still null and no dialog has been made, nothing is
                // shown.
                if (courseDialog != null && !courseDialog.isShowing())
                    courseDialog.show();
            }
        }
    };

    @Override
    protected void initViews(View view) {
        view.findViewById(R.id.home_english_change_course).setOnClickListener(listener);
        tv_ccourse_name = view.findViewById(R.id.home_english_course_name);
        literacy = view.findViewById(R.id.home_chinese_literacy_all);
        literacy.setOnClickListener(listener);
        view.findViewById(R.id.home_chinese_story).setOnClickListener(listener);
        view.findViewById(R.id.home_chinese_course).setOnClickListener(listener);
        view.findViewById(R.id.home_english_course_study).setOnClickListener(listener);
        book_bg = view.findViewById(R.id.home_cardview_book_bg_chinese);
        // Forces the book cover card visible, whatever the layout sets.
        book_bg.setVisibility(View.VISIBLE);
        book_bg_publish = view.findViewById(R.id.book_bg_chinese_publish);
        book_bg_grade = view.findViewById(R.id.book_bg_chinese_grade);
    }

    @Override
    protected int getLayoutViewId() {
        return R.layout.home_fragment_main_chinese;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new HomePresenter(this);
    }

    @Override
    protected void initData() {
        getPresenter().getBookdata(GlobalCache.getToken());
        // Both requests use the cached token; refresh calls this method again to reload them.
        getPresenter().getOutsideCourses(GlobalCache.getToken(), 1, 4);//初始化的时候需要获取语文课程，以指定用户的年级显示不同的课程
    }

    @Override
    protected String getCustomTitle() {
        return null;
    }

    @Override
    public void onOutsideCoursesSuccess(OutsideCourseData data) {
        dismissErrorPage();
        this.data = data;
        // User info is fetched through the ARouter service on each response, and its grade picks
        // both goods_grade and the literacy image.
        userInfo = ArouterUtils.getService(UserService.class).getUserInfo();
        //用户年级映射为课程年级，只分3档：1、3、4
        switch (userInfo.grade()) {
            // Grades 1, 2 and 7 map to course grade 1; grades 3 and 4 map to 3; grades 5 and 6 map
            // to 4. For example, a user in grade 6 gets goods_grade 4 and the literacy3 image. Any
            // other grade changes neither the field nor the image.
            case 1:
            case 2:
            case 7:
                goods_grade = 1;
                GlideApp.with(getContext()).load(R.mipmap.literacy1).into(literacy);
                break;
            case 3:
            case 4:
                goods_grade = 3;
                GlideApp.with(getContext()).load(R.mipmap.literacy2).into(literacy);
                break;
            case 5:
            case 6:
                goods_grade = 4;
                GlideApp.with(getContext()).load(R.mipmap.literacy3).into(literacy);
                break;
            default:

                break;
        }
        // Later matches overwrite earlier ones, so the last matching entry wins.
        for (int i = 0; i < data.courses.size(); i++) {
            //取同年级的识字课程，不判断goods_type
            if (goods_grade == data.courses.get(i).goods_grade && data.courses.get(i).goods_id != 8) {//8是听故事
                course = data.courses.get(i);
            }
        }
    }

    @Override
    public void onOutsideCourseFaile(String error) {
        // Clears any existing error page before showing the toast and a new error page.
        dismissErrorPage();
        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
        showErrorPage();
    }

    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {
        // Returns the RxLifecycle transformer bound to this fragment, so streams composed with it
        // end with the fragment's lifecycle.
        return this.bindToLifecycle();
    }

    public void refresh() {
        initData();
    }

    @Override
    public void onCourseSuccess(Course course) {
        this.coursematerial = course;
        // material holds the stored publish, grade and semester indices for key 1, used here to
        // label the current book.
        int[] material = MaterialUtil.getMaterial(1);
        String s = this.coursematerial.publishArray.get(material[0]) + this.coursematerial.knowGradeArray.get(material[1]) + this.coursematerial.semesterArray.get(material[2]);
        tv_ccourse_name.setText(s);
        book_bg_publish.setText(this.coursematerial.publishArray.get(material[0]));
        book_bg_grade.setText(this.coursematerial.knowGradeArray.get(material[1]) + "(" + (material[2] == 1 ? "上" : "下") + ")");
    }

    @Override
    public void onCourseFaile(String error) {
        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from the stored indices on every resume so the labels follow any change saved to
        // MaterialUtil meanwhile; nothing happens before coursematerial arrives.
        int[] material = MaterialUtil.getMaterial(1);
        if (coursematerial != null) {
            String s = coursematerial.publishArray.get(material[0]) + coursematerial.knowGradeArray.get(material[1]) + coursematerial.semesterArray.get(material[2]);
            tv_ccourse_name.setText(s);
            book_bg_publish.setText(coursematerial.publishArray.get(material[0]));
            book_bg_grade.setText(coursematerial.knowGradeArray.get(material[1]) + "(" + (material[2] == 1 ? "上" : "下") + ")");
        }
    }
}
