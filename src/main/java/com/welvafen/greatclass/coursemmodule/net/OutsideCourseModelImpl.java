/*
 * Implements the model by forwarding each call to the shared API instance from ApiHelp and
 * applying the RxSchedulersHelper io_main transformer before handing the Observable back.
 */
package com.welvafen.greatclass.coursemmodule.net;

import com.welvafen.base.entity.HttpResult;
import com.welvafen.base.rxjava.RxSchedulersHelper;
import com.welvafen.greatclass.coursemmodule.net.response.CourseDetail;
import com.welvafen.greatclass.coursemmodule.net.response.PaidCourses;

import io.reactivex.Observable;

public class OutsideCourseModelImpl implements OutsideCourseModel {

    @Override
    public Observable<HttpResult<PaidCourses>> getPaidOutsideCourse(String token, int subject) {
        return ApiHelp.getOutsideCourseApi().getPaidOutsideCourse(token, subject).
                compose(RxSchedulersHelper.<HttpResult<PaidCourses>>io_main());
    }

    @Override
    public Observable<HttpResult<CourseDetail>> getPaidOutsideCourseDetail(String token, int course_id, int page) {
        // The detail call maps to the API's getOutsideCourseDetail, which sends course_id as
        // goods_id; page passes through unchanged.
        return ApiHelp.getOutsideCourseApi().getOutsideCourseDetail(token, course_id,page).
                compose(RxSchedulersHelper.<HttpResult<CourseDetail>>io_main());
    }
}
