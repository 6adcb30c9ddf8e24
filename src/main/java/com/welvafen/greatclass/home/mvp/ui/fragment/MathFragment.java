/*
 * Math page: shows the chosen textbook (publisher, grade and semester) and links to study, to
 * change the textbook and to an outside course. initData requests the textbook options and the
 * outside courses. onCourseSuccess stores the options and renders the selection saved under
 * subject 2 in MaterialUtil, and onResume renders it again. The change dialog saves a new
 * selection and renders it at once. onOutsideCoursesSuccess picks the course whose grade matches
 * the user's, which the knowledge button then opens or offers for purchase.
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
import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.GlobalCache;
import com.welvafen.greatclass.common.event.EventUser;
import com.welvafen.greatclass.common.mvp.BaseFragment;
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

/**
 * 数学
 */
public class MathFragment extends BaseFragment<HomePresenter> implements HomeContract.CourseIView, HomeContract.GetOutsideCourseIView {
	private ImageView math_knowledge;
	private TextView tv_ccourse_name, tv_change_course;
	/**
	 * Null until onCourseSuccess; the change button and onResume both check it.
	 */
	private Course coursematerial;
	private CourseDialog courseDialog;
	private LinearLayout book_bg;
	private TextView book_bg_publish, book_bg_grade;
	private int goods_grade;
	private OutsideCourseData data;
	private UserModuleBean.UserInfo userInfo;
	/**
	 * The outside course matching the user's grade, or null if none has matched yet.
	 */
	private OutsideCourseData.OutsideCourse course;


	@Override
	protected int getLayoutViewId() {
		return R.layout.home_fragment_main_math1;
	}

	@Override
	protected BasePresenter createPresenter() {
		return new HomePresenter(this);
	}

	@Override
	protected String getCustomTitle() {
		return null;
	}

	@Override
	protected void initViews(View view) {
		tv_change_course = view.findViewById(R.id.home_english_change_course);
		tv_ccourse_name = view.findViewById(R.id.home_english_course_name);
		view.findViewById(R.id.home_english_course_study).setOnClickListener(listener);
		tv_change_course.setOnClickListener(listener);
		math_knowledge = view.findViewById(R.id.home_math_knowledge);
		math_knowledge.setOnClickListener(listener);

		book_bg = view.findViewById(R.id.home_cardview_book_bg_math);
		book_bg.setVisibility(View.VISIBLE);
		book_bg_publish = view.findViewById(R.id.book_bg_math_publish);
		book_bg_grade = view.findViewById(R.id.book_bg_math_grade);


	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		getPresenter().getBookdata(GlobalCache.getToken());
		getPresenter().getOutsideCourses(GlobalCache.getToken(),2,6);
	}

	@Override
	public <T> LifecycleTransformer<T> getBindLifecycle() {
		return bindToLifecycle();
	}

	@Override
	public void onCourseSuccess(Course data) {
		coursematerial = data;
		// The saved triple holds a publisher index, a grade index and a semester index, used as
		// keys into the three option arrays.
		int[] material = MaterialUtil.getMaterial(2);

		// 教材版本
		String course_name = coursematerial.publishArray.get(material[0])
				+ coursematerial.knowGradeArray.get(material[1])
				+ coursematerial.semesterArray.get(material[2]);

		tv_ccourse_name.setText(course_name);

		book_bg_publish.setText(coursematerial.publishArray.get(material[0]));

		// The grade label adds 上 when the semester index is 1 and 下 for any other value.
		book_bg_grade.setText(coursematerial.knowGradeArray.get(material[1]) + "("
				+ (material[2] == 1 ? "上" : "下")
				+ ")");

	}

	@Override
	public void onCourseFaile(String data) {

		Toast.makeText(getContext(), data, Toast.LENGTH_SHORT).show();

		// A failed textbook load shows the message and then the error page.
		showErrorPage();
	}

	@Override
	public void onOutsideCoursesSuccess(OutsideCourseData data) {

		dismissErrorPage();

		this.data = data;

		// 获取用户信息
		UserService service = ArouterUtils.getService(UserService.class);
		userInfo = service.getUserInfo();
		// The loop does not stop at a match, so the last matching course wins. course is not reset
		// first, so an earlier match remains if none matches now.
		for (int i = 0; i < data.courses.size(); i++) {
			if (userInfo.grade() == data.courses.get(i).goods_grade) {
				course = data.courses.get(i);
			}
		}

	}

	@Override
	public void onOutsideCourseFaile(String data) {
		dismissErrorPage();

		// The error page is dismissed and shown again around the toast.
		Toast.makeText(getContext(), data, Toast.LENGTH_SHORT).show();

		showErrorPage();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Re-reads the saved selection each time the page resumes, so it reflects any change
		// stored through MaterialUtil; nothing is drawn before the textbook data arrives.
		int[] material = MaterialUtil.getMaterial(2);
		if (coursematerial != null) {
			// 教材版本
			String course_name = coursematerial.publishArray.get(material[0])
					+ coursematerial.knowGradeArray.get(material[1])
					+ coursematerial.semesterArray.get(material[2]);

			tv_ccourse_name.setText(course_name);

			book_bg_publish.setText(coursematerial.publishArray.get(material[0]));

			book_bg_grade.setText(coursematerial.knowGradeArray.get(material[1]) + "("
					+ (material[2] == 1 ? "上" : "下")
					+ ")");
		}


	}

	/**
	 * 供 Home4Fragment 调用的刷新方法
	 */
	public void refresh(){
		// Re-sends both requests; initData does not use the bundle, so null is accepted.
		initData(null);
	}

	/**
	 * 按钮的点击事件监听
	 */
	private OnFastDoubleClickListener listener = new OnFastDoubleClickListener() {

		@Override
		protected void onFastDoubleClick(View v) {
			final int id = v.getId();
			if (id == R.id.home_english_change_course)// 更换教材
			{
				if (coursematerial != null) {
					// A new dialog is built per tap for subject 2. Its commit saves the three
					// positions, then renders them the same way onCourseSuccess does.
					courseDialog = new CourseDialog(getContext(), coursematerial, 2);
					courseDialog.setOnCommitClickListener(new CourseDialog.OnCommitClickListener() {
						@Override
						public void commit(int position1, int position2, int position3) {

							MaterialUtil.setMaterial(2, position1, position2, position3);

							if (courseDialog.isShowing()) {
								courseDialog.dismiss();
							}

							String course_name = coursematerial.publishArray.get(position1)
									+ coursematerial.knowGradeArray.get(position2)
									+ coursematerial.semesterArray.get(position3);

							tv_ccourse_name.setText(course_name);

							book_bg_publish.setText(coursematerial.publishArray.get(position1));

							book_bg_grade.setText(coursematerial.knowGradeArray.get(position2) + "("
									+ (position3 == 1 ? "上" : "下")
									+ ")");
						}
					});
				}
				// When the textbook data is missing but an earlier dialog exists, that older
				// dialog is shown again.
				if (courseDialog != null && !courseDialog.isShowing()) {
					courseDialog.show();
				}
			} else if (id == R.id.home_english_course_study)// 开始学习
			{
				Intent intent = new Intent(getContext(), SynchronizationActivity.class);
				// The same subject code 2 used with MaterialUtil tells the study screen which
				// subject to load.
				intent.putExtra("subject", 2);
				startActivity(intent);
			} else if (id == R.id.home_math_knowledge) {
				// If the course is bought, an EventUser with code 10 and tab index 0 goes out on
				// the default EventBus. Otherwise the buy screen opens with the course's type,
				// image, id and price.
				if (course != null) {
					// 查看课程
					if (course.is_buy) {
						EventUser eventUser = new EventUser(10);
						eventUser.setTabIndex(0);
						EventBus.getDefault().post(eventUser);
					} else {
						ARouter.getInstance().build("/wxpaymodule/CourseBuyActivity")
								.withInt("goods_type", course.goods_type)
								.withString("goods_info_img", course.goods_info_img)
								.withInt("goods_id", course.goods_id)
								.withFloat("goods_price", course.goods_price)
								.navigation();

					}
				}
			}
		}
	};

}
