/*
 * Runs the home screen's network requests and turns each reply into a callback on the attached
 * view. Every public request method follows the same path: it checks that a model is set, gets an
 * observable from the model, ties it to the view's lifecycle with getBindLifecycle(), and
 * subscribes with an RxObserver. A non-null result goes to the success callback of the
 * HomeContract view interface that request belongs to. A null result goes to that interface's
 * failure callback with a null message, and an HTTP failure goes to it with the exception's
 * displayMsg. getHome and getInfo also push user data into the UserService found through
 * ArouterUtils and post EventUser(1) on the default EventBus before the view is told, and getHome
 * reshapes its reply into list rows with resetData.
 */
package com.welvafen.greatclass.home.mvp.presenter;

import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.base.mvp.IBaseView;
import com.welvafen.base.net.HttpException;
import com.welvafen.base.rxjava.RxObserver;
import com.welvafen.greatclass.common.event.EventUser;
import com.welvafen.greatclass.common.utils.ArouterUtils;
import com.welvafen.greatclass.home.entity.Home;
import com.welvafen.greatclass.home.mvp.contract.HomeContract;
import com.welvafen.greatclass.home.net.HomeModel;
import com.welvafen.greatclass.home.net.HomeModelImp;
import com.welvafen.greatclass.home.net.response.Course;
import com.welvafen.greatclass.home.net.response.CourseDetail;
import com.welvafen.greatclass.home.net.response.CourseTask;
import com.welvafen.greatclass.home.net.response.ExerciseData;
import com.welvafen.greatclass.home.net.response.GradeArray;
import com.welvafen.greatclass.home.net.response.HomeBean;
import com.welvafen.greatclass.home.net.response.OutsideCourseData;
import com.welvafen.greatclass.home.net.response.PicBook;
import com.welvafen.greatclass.home.net.response.Recommend;
import com.welvafen.greatclass.home.net.response.StudyUnit;
import com.welvafen.greatclass.user.UserModuleBean;
import com.welvafen.greatclass.user.UserService;
import com.welvafen.greatclass.user.net.response.LoginRp;
import com.welvafen.greatclass.user.net.response.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @类名：HomePresenter
 */

public class HomePresenter extends BasePresenter<IBaseView> implements HomeContract.IPresenter {

    /**
     * Set by attachModel and cleared by detachModel. Each request method checks it first and does
     * nothing when it is null, so a call made before attach or after detach produces no callback
     * at all, neither success nor failure.
     */
    private HomeModel model;

    /**
     * The view is typed only as IBaseView, but each request casts it to a HomeContract
     * sub-interface before calling back. A view must therefore implement the interface for every
     * request it triggers, or the cast throws inside the callback.
     */
    public HomePresenter(IBaseView v) {
        super(v);
    }

    /**
     * Takes the model from HomeModelImp.getInstance() instead of constructing one, so each request
     * method reaches the network through whatever that factory returns.
     */
    @Override
    protected void attachModel() {
        model = HomeModelImp.getInstance();
    }

    /**
     * Dropping the model only stops new requests from starting. Subscriptions already running
     * still finish, and their callbacks rely on the isViewAttached check to stay silent.
     */
    @Override
    protected void detachModel() {
        model = null;
    }

    /**
     * Loads the home page data. On success it updates VIP data in UserService, announces the user
     * change, and hands the view a list of rows built by resetData instead of the raw HomeBean.
     */
    @Override
    public void getHome(String token) {
        if (model != null) {
            // The compose step binds the subscription to the view's lifecycle through the
            // transformer the view supplies, so the request is tied to that view and not to this
            // presenter.
            model.getHome(token)
                    .compose(getIView().getBindLifecycle())
                    .subscribe(new RxObserver<HomeBean>(true) {
                        @Override
                        public void onSuccess(HomeBean result) {
                            // Each callback checks attachment first because the reply can arrive
                            // after the view has gone. Without this check, the casts below would
                            // call into a detached view.
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {
                                if (result != null) {
                                    // Order matters here: VIP data is stored before EventUser(1)
                                    // is posted, so subscribers that react to the event read the
                                    // updated state. The view is notified last.
                                    setUserInfoVip(result);
                                    EventBus.getDefault().post(new EventUser(1));
                                    ((HomeContract.HomeIView) getIView()).onHomeSuccess(true, resetData(result));
                                } else {
                                    ((HomeContract.HomeIView) getIView()).onHomeSuccess(false, null);
                                }
                            }
                        }

                        // Failure reuses onHomeSuccess with false and null, so the view cannot
                        // tell an HTTP error from an empty reply. The exception's displayMsg is
                        // dropped here, unlike in the other requests.
                        @Override
                        public void onFailure(HttpException e) {
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {

                                ((HomeContract.HomeIView) getIView()).onHomeSuccess(false, null);
                            }
                        }
                    });
        }
    }

    /**
     * Fetches the grade list for GradeIView. onGradefaile gets null for an empty reply but the
     * server's displayMsg for a failed request, so a null message marks the empty-reply case.
     */
    @Override
    public void getGrade(String token) {
        if (model != null) {
            model.getGrade(token)
                    .compose(getIView().getBindLifecycle())
                    .subscribe(new RxObserver<GradeArray>(true) {
                        @Override
                        public void onSuccess(GradeArray result) {
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {
                                if (result != null) {
                                    ((HomeContract.GradeIView) getIView()).onGradeSuccess(result);
                                } else {
                                    ((HomeContract.GradeIView) getIView()).onGradefaile(null);
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e) {
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {

                                ((HomeContract.GradeIView) getIView()).onGradefaile(e.displayMsg);
                            }
                        }
                    });
        }
    }

    /**
     * Fetches course book data as a Course and delivers it to CourseIView. It uses the same
     * null-or-failure split as getGrade, with onCourseFaile receiving either null or displayMsg.
     */
    @Override
    public void getBookdata(String token) {
        if (model != null) {
            model.getBookdata(token)
                    .compose(getIView().getBindLifecycle())
                    .subscribe(new RxObserver<Course>(true) {
                        @Override
                        public void onSuccess(Course result) {
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {
                                if (result != null) {
                                    ((HomeContract.CourseIView) getIView()).onCourseSuccess(result);
                                } else {
                                    ((HomeContract.CourseIView) getIView()).onCourseFaile(null);
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e) {
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {

                                ((HomeContract.CourseIView) getIView()).onCourseFaile(e.displayMsg);
                            }
                        }
                    });
        }
    }

    /**
     * Sends the chosen grade and volume to the server and passes the returned LoginRp to
     * SetInfoIView. Unlike getInfo, it neither writes to UserService nor posts EventUser, so other
     * listeners learn of the change only if the view acts on it.
     */
    @Override
    public void setInfo(String token, String grade, String volume) {
        if (model != null) {
            model.setInfo(token, grade, volume)
                    .compose(getIView().getBindLifecycle())
                    .subscribe(new RxObserver<LoginRp>(true) {
                        @Override
                        public void onSuccess(LoginRp result) {
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {
                                if (result != null) {
                                    ((HomeContract.SetInfoIView) getIView()).onSetInfoSuccess(result);
                                } else {
                                    ((HomeContract.SetInfoIView) getIView()).onSetInfoFaile(null);
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e) {
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {

                                ((HomeContract.SetInfoIView) getIView()).onSetInfoFaile(e.displayMsg);
                            }
                        }
                    });
        }
    }

    /**
     * Reloads the user record. On success it first copies result.userinfo into UserService and
     * then posts EventUser(1), so listeners see the new data, before calling onGetInfoSuccess.
     */
    @Override
    public void getInfo(String token) {


        if (model != null) {
            model.getInfo(token)
                    .compose(getIView().getBindLifecycle())
                    .subscribe(new RxObserver<LoginRp>(true) {
                        @Override
                        public void onSuccess(LoginRp result) {
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {
                                if (result != null) {
                                    // setUserInfo returns false without storing anything when
                                    // userinfo is null. That return value is ignored, so the event
                                    // is still posted and the view still gets the success callback
                                    // in that case.
                                    setUserInfo(result.userinfo);
                                    EventBus.getDefault().post(new EventUser(1));
                                    ((HomeContract.GetInfoIView) getIView()).onGetInfoSuccess(result);
                                } else {
                                    ((HomeContract.GetInfoIView) getIView()).onGetInfoFaile(null);
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e) {
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {

                                ((HomeContract.GetInfoIView) getIView()).onGetInfoFaile(e.displayMsg);
                            }
                        }
                    });
        }
    }

    /**
     * Passes all five arguments to the model unchanged and reports to StudyIView. Both the
     * empty-reply path and the failure path use onetUnitFaile, differing only in whether the
     * message is null.
     */
    @Override
    public void getUnit(String token, int course_id, int unit_id, int grade, int bb_version) {
        if (model != null) {
            model.getUnit(token, course_id, unit_id, grade, bb_version)
                    .compose(getIView().getBindLifecycle())
                    .subscribe(new RxObserver<StudyUnit>(true) {
                        @Override
                        public void onSuccess(StudyUnit result) {
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {
                                if (result != null) {
                                    ((HomeContract.StudyIView) getIView()).onGetUnitSuccess(result);
                                } else {
                                    ((HomeContract.StudyIView) getIView()).onetUnitFaile(null);
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e) {
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {

                                ((HomeContract.StudyIView) getIView()).onetUnitFaile(e.displayMsg);
                            }
                        }
                    });
        }
    }

    /**
     * The presenter method is named getExecise but calls model.getExercise. The ExerciseData reply
     * goes to GetExerciseIView.
     */
    @Override
    public void getExecise(String token, int unit_id) {
        if (model != null) {
            model.getExercise(token, unit_id)
                    .compose(getIView().getBindLifecycle())
                    .subscribe(new RxObserver<ExerciseData>(true) {
                        @Override
                        public void onSuccess(ExerciseData result) {
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {
                                if (result != null) {
                                    ((HomeContract.GetExerciseIView) getIView()).onGetExerciseSuccess(result);
                                } else {
                                    ((HomeContract.GetExerciseIView) getIView()).onGetExerciseFaile(null);
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e) {
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {

                                ((HomeContract.GetExerciseIView) getIView()).onGetExerciseFaile(e.displayMsg);
                            }
                        }
                    });
        }
    }

    /**
     * The reply is typed Object and its content is never inspected: any non-null body counts as
     * success. The view then receives the fixed string "成功" instead of the reply itself, while a
     * null body takes the failure path with a null message.
     */
    @Override
    public void setExerciseCorrect(String token, int unit_id, int question_id, String answer) {
        if (model != null) {
            model.setExerciseCorrect(token, unit_id, question_id, answer)
                    .compose(getIView().getBindLifecycle())
                    .subscribe(new RxObserver<Object>(true) {
                        @Override
                        public void onSuccess(Object result) {
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {
                                // The branch order is inverted compared with the other requests
                                // (null is tested first), but the outcome mapping is the same:
                                // null means failure, anything else means success.
                                if (result == null) {
                                    ((HomeContract.GetExerciseCorrectIView) getIView()).onExerciseCorrectFaile(null);
                                } else {
                                    ((HomeContract.GetExerciseCorrectIView) getIView()).onExerciseCorrectSuccess("成功");
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e) {
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {

                                ((HomeContract.GetExerciseCorrectIView) getIView()).onExerciseCorrectFaile(e.displayMsg);
                            }
                        }
                    });
        }
    }

    /**
     * Requests the JSON for the given unit_name and passes the untyped Object reply straight to
     * GetHanziIView. Any parsing or casting is left to the view.
     */
    @Override
    public void getHanziJson(String token, String unit_name) {
        if (model != null) {
            model.getHanziJson(token, unit_name)
                    .compose(getIView().getBindLifecycle())
                    .subscribe(new RxObserver<Object>(true) {
                        @Override
                        public void onSuccess(Object result) {
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {
                                if (result != null) {
                                    ((HomeContract.GetHanziIView) getIView()).onGetHanziSuccess(result);
                                } else {
                                    ((HomeContract.GetHanziIView) getIView()).onGetHanziFaile(null);
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e) {
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {

                                ((HomeContract.GetHanziIView) getIView()).onGetHanziFaile(e.displayMsg);
                            }
                        }
                    });
        }
    }

    /**
     * Fetches the task data for course id and reports it to GetCourseTaskIView using the standard
     * null-or-failure split.
     */
    @Override
    public void getCourseTask(String token, int id) {
        if (model != null) {
            model.getCourseTask(token, id)
                    .compose(getIView().getBindLifecycle())
                    .subscribe(new RxObserver<CourseTask>(true) {
                        @Override
                        public void onSuccess(CourseTask result) {
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {
                                if (result != null) {
                                    ((HomeContract.GetCourseTaskIView) getIView()).onCourseTaskSuccess(result);
                                } else {
                                    ((HomeContract.GetCourseTaskIView) getIView()).onCourseTaskFaile(null);
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e) {
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {

                                ((HomeContract.GetCourseTaskIView) getIView()).onCourseTaskFaile(e.displayMsg);
                            }
                        }
                    });
        }
    }

    /**
     * Fetches a single CourseDetail by id for GetCourseDetailIView. The same CourseDetail type
     * also fills the list returned by getCourseQuestions.
     */
    @Override
    public void getCourseDetail(String token, int id) {
        if (model != null) {
            model.getCourseDetail(token, id)
                    .compose(getIView().getBindLifecycle())
                    .subscribe(new RxObserver<CourseDetail>(true) {
                        @Override
                        public void onSuccess(CourseDetail result) {
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {
                                if (result != null) {
                                    ((HomeContract.GetCourseDetailIView) getIView()).onCourseDetailSuccess(result);
                                } else {
                                    ((HomeContract.GetCourseDetailIView) getIView()).onCourseDetailFaile(null);
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e) {
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {

                                ((HomeContract.GetCourseDetailIView) getIView()).onCourseDetailFaile(e.displayMsg);
                            }
                        }
                    });
        }
    }

    /**
     * page and size go to the model unchanged. Each call delivers one OutsideCourseData reply, and
     * any paging or merging of pages happens in GetOutsideCourseIView.
     */
    @Override
    public void getOutsideCourses(String token, int page, int size) {
        if (model != null) {
            model.getOutsideCourses(token, page, size)
                    .compose(getIView().getBindLifecycle())
                    .subscribe(new RxObserver<OutsideCourseData>(true) {
                        @Override
                        public void onSuccess(OutsideCourseData result) {
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {
                                if (result != null) {
                                    ((HomeContract.GetOutsideCourseIView) getIView()).onOutsideCoursesSuccess(result);
                                } else {
                                    ((HomeContract.GetOutsideCourseIView) getIView()).onOutsideCourseFaile(null);
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e) {
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {

                                ((HomeContract.GetOutsideCourseIView) getIView()).onOutsideCourseFaile(e.displayMsg);
                            }
                        }
                    });
        }
    }

    /**
     * Fetches picture-book data by id and reports to GetPicBookIView, following the standard
     * pattern.
     */
    @Override
    public void getPicBook(String token, int id) {
        if (model != null) {
            model.getPicBook(token, id)
                    .compose(getIView().getBindLifecycle())
                    .subscribe(new RxObserver<PicBook>(true) {
                        @Override
                        public void onSuccess(PicBook result) {
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {
                                if (result != null) {
                                    ((HomeContract.GetPicBookIView) getIView()).onPicBookSuccess(result);
                                } else {
                                    ((HomeContract.GetPicBookIView) getIView()).onPicBookFaile(null);
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e) {
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {

                                ((HomeContract.GetPicBookIView) getIView()).onPicBookFaile(e.displayMsg);
                            }
                        }
                    });
        }
    }

    /**
     * All six filter values go to the model unchanged. An empty list is still non-null, so it
     * reaches onCourseQuestionsSuccess; only a null list or an HTTP error calls
     * onCourseQuestionsFaile.
     */
    @Override
    public void getCourseQuestions(String token, int volume_id, int grade_id, int special_category, int page, int question_type, int
            unit_id) {
        if (model != null) {
            model.getCourseQuestions(token, volume_id, grade_id, special_category, page, question_type, unit_id)
                    .compose(getIView().getBindLifecycle())
                    .subscribe(new RxObserver<List<CourseDetail>>(true) {
                        @Override
                        public void onSuccess(List<CourseDetail> result) {
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {
                                if (result != null) {
                                    ((HomeContract.GetCourseQuestions) getIView()).onCourseQuestionsSuccess(result);
                                } else {
                                    ((HomeContract.GetCourseQuestions) getIView()).onCourseQuestionsFaile(null);
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e) {
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {

                                ((HomeContract.GetCourseQuestions) getIView()).onCourseQuestionsFaile(e.displayMsg);
                            }
                        }
                    });
        }
    }

    /**
     * Flattens one HomeBean into adapter rows. Row 0 is always the banner row: view type 1,
     * carrying the whole bean, with getItem returning null. It is followed by one type 2 row per
     * cartoonRecommend entry, in list order. For example, three recommends give four rows: index 0
     * of type 1, then indexes 1 to 3 of type 2.
     */
    private List<Home> resetData(HomeBean result) {
        List<Home> list = new ArrayList<>();
        // Each row is an anonymous Home that keeps a reference to result, not a copy, so later
        // changes to the bean show up through getItemBanner.
        list.add(new Home() {
            @Override
            public HomeBean getItemBanner() {
                return result;
            }

            @Override
            public Recommend getItem() {
                return null;
            }

            @Override
            public int getViewType() {
                return 1;
            }
        });
        // When the list is null or empty, the loop is skipped and the result holds only the banner
        // row, so the view always gets at least one row from a successful getHome.
        final List<Recommend> recommendList = result.cartoonRecommend;
        if (recommendList != null && !recommendList.isEmpty()) {
            // The loop variable is final so each anonymous row captures its own Recommend. Each
            // row's getItem therefore returns its own entry, and getItemBanner returns null for
            // these rows.
            for (final Recommend item : recommendList) {
                list.add(new Home() {
                    @Override
                    public Recommend getItem() {
                        return item;
                    }

                    @Override
                    public HomeBean getItemBanner() {
                        return null;
                    }

                    @Override
                    public int getViewType() {
                        return 2;
                    }
                });
            }
        }
        return list;
    }

    /**
     * Registers a view of the server's UserInfo with UserService. It returns false and leaves
     * UserService unchanged when given null, and returns true otherwise.
     */
    private boolean setUserInfo(final UserInfo result) {
        if (result == null) {
            return false;
        }
        // UserService is looked up through ArouterUtils on each call instead of being cached in a
        // field.
        UserService userService = ArouterUtils.getService(UserService.class);
        // The adapter maps server field names onto the module interface: photo_url becomes
        // getUserHeadUrl, is_set becomes isSet, is_vip becomes isVip and realname becomes
        // getRealName. Each getter reads result when called, so the values follow the object at
        // that moment.
        userService.setUserInfo(new UserModuleBean.UserInfo() {
            @Override
            public int getUserId() {
                return result.id;
            }

            @Override
            public String getUserName() {
                return result.name;
            }

            @Override
            public String getUserHeadUrl() {
                return result.photo_url;
            }

            @Override
            public int getUserLevel() {
                return result.level;
            }

            // ischeckedin, like isSet and isVip, returns the raw int from the server and not a
            // boolean, so callers must compare it against the server's codes.
            @Override
            public int ischeckedin() {
                return result.ischeckedin;
            }

            @Override
            public int isSet() {
                return result.is_set;
            }

            @Override
            public int age() {
                return result.age;
            }

            @Override
            public int gender() {
                return result.gender;
            }

            @Override
            public int know_grade() {
                return result.know_grade;
            }

            @Override
            public int publish() {
                return result.publish;
            }

            @Override
            public int semester() {
                return result.semester;
            }

            @Override
            public int grade() {
                return result.grade;
            }

            @Override
            public int isVip() {
                return result.is_vip;
            }

            @Override
            public String getRealName() {
                return result.realname;
            }
        });

        return true;
    }


    /**
     * Stores VIP details in UserService only when is_vip is non-zero. When it is 0, the method
     * returns false and leaves whatever UserService already holds unchanged, so a non-VIP reply
     * does not overwrite earlier VIP data here.
     */
    private boolean setUserInfoVip(final HomeBean result) {
        // vip_info is read into a final local before the is_vip check so the anonymous adapter
        // below can capture it; the fields inside it are read only when a getter runs.
        final HomeBean.VipInfo vipInfoInfo=result.vip_info;
        if (result.is_vip==0) {
            return false;
        }
        UserService userService = ArouterUtils.getService(UserService.class);
        userService.setUserInfoVip(new UserModuleBean.UserInfoVip() {

            @Override
            public int is_vip() {
                // is_vip comes from the top-level HomeBean, while every other value comes from
                // vip_info or its nested vip_data.
                return result.is_vip;
            }

            @Override
            public int is_overdue() {
                // is_overdue sits directly on vip_info, whereas the type, deadline, charge date
                // and duration below are read one level deeper from vip_info.vip_data.
                return vipInfoInfo.is_overdue;
            }
            @Override
            public int getVip_type() {
                // These four getters go through vip_data each time they are called, not when the
                // adapter is registered, so they reflect the bean's state at call time.
                return vipInfoInfo.vip_data.vip_type;
            }
            @Override
            public String getVip_dead_line() {
                return vipInfoInfo.vip_data.vip_dead_line;
            }
            @Override
            public String getVip_charge_date() {
                return vipInfoInfo.vip_data.vip_charge_date;
            }
            @Override
            public int getVip_duration() {
                return vipInfoInfo.vip_data.vip_duration;
            }
        });

        return true;
    }


}
