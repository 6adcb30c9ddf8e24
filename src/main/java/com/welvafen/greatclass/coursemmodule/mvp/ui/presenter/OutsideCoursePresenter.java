/*
 * Drives the two outside-course requests for a view. Each public method asks the model for an
 * Observable, composes it with the view's getBindLifecycle transformer, and subscribes an
 * RxObserver whose callbacks report back to the view. Results with data go to the view's success
 * callback, while a null payload or an HttpException goes to the matching faile callback. The
 * model exists only between attachModel and detachModel, and every callback returns early once the
 * view is detached.
 */
package com.welvafen.greatclass.coursemmodule.mvp.ui.presenter;

import com.welvafen.base.entity.HttpResult;
import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.base.mvp.IBaseView;
import com.welvafen.base.net.HttpException;
import com.welvafen.base.rxjava.RxObserver;
import com.welvafen.greatclass.coursemmodule.mvp.ui.contract.OutsideCourseContract;
import com.welvafen.greatclass.coursemmodule.net.OutsideCourseModel;
import com.welvafen.greatclass.coursemmodule.net.OutsideCourseModelImpl;
import com.welvafen.greatclass.coursemmodule.net.response.CourseDetail;
import com.welvafen.greatclass.coursemmodule.net.response.PaidCourses;

public class OutsideCoursePresenter extends BasePresenter<IBaseView> implements OutsideCourseContract.IPresenter {

    /**
     * Set by attachModel and cleared by detachModel; while it is null, both request methods return
     * without calling the view at all.
     */
    private OutsideCourseModel model;

    public OutsideCoursePresenter(IBaseView view) {
        super(view);
    }

    @Override
    protected void attachModel() {
        model = new OutsideCourseModelImpl();
    }

    @Override
    protected void detachModel() {
        model = null;
    }

    @Override
    public void getPaidOutsideCourse(String token, final int subject) {
        if (model != null) {

            // Because of the casts below, getIView() must implement
            // OutsideCourseContract.OutsideCourseView when this method is used, or the callback
            // throws ClassCastException.
            model.getPaidOutsideCourse(token, subject).compose(getIView().<HttpResult<PaidCourses>>getBindLifecycle())
                    .subscribe(new RxObserver<PaidCourses>(true) {

                        @Override
                        public void onSuccess(PaidCourses paidCourses) {
                            // Guards against the response arriving after the view has been
                            // detached.
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {
                                // A successful response with no payload is treated as a failure
                                // with a null message, so the view must accept null there.
                                if (paidCourses != null) {
                                    ((OutsideCourseContract.OutsideCourseView) getIView()).onGetPaidOutsideCourseSuccess(paidCourses);
                                } else {
                                    ((OutsideCourseContract.OutsideCourseView) getIView()).onGetPaidOutsideCoursefaile(null);
                                }

                            }
                        }

                        @Override
                        public void onFailure(HttpException e) {
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {
                                ((OutsideCourseContract.OutsideCourseView) getIView()).onGetPaidOutsideCoursefaile(e.displayMsg);
                            }
                        }
                    });
        }
    }


    @Override
    public void getPaidOutsideCourseDetail(String token, final int course_id, int page) {
        if (model != null) {

            // Same flow as getPaidOutsideCourse, but the view must implement
            // OutsideCourseDetailView instead; course_id and page go to the model unchanged.
            model.getPaidOutsideCourseDetail(token, course_id, page).compose(getIView().<HttpResult<CourseDetail>>getBindLifecycle())
                    .subscribe(new RxObserver<CourseDetail>(true) {

                        @Override
                        public void onSuccess(CourseDetail CourseDetail) {
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {
                                if (CourseDetail != null) {
                                    ((OutsideCourseContract.OutsideCourseDetailView) getIView()).onGetPaidOutsideCourseDetailSuccess(CourseDetail);
                                } else {
                                    ((OutsideCourseContract.OutsideCourseDetailView) getIView()).onGetPaidOutsideCourseDetailfaile(null);
                                }

                            }
                        }

                        @Override
                        public void onFailure(HttpException e) {
                            if (!isViewAttached()) {
                                return;
                            }
                            if (getIView() != null) {
                                ((OutsideCourseContract.OutsideCourseDetailView) getIView()).onGetPaidOutsideCourseDetailfaile(e.displayMsg);
                            }
                        }
                    });
        }
    }
}
