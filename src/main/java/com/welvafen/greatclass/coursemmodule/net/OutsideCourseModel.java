/*
 * The presenter calls this abstraction for course data; each method returns an Observable of
 * HttpResult and maps one-to-one to an OutsideCourseApi call.
 */
package com.welvafen.greatclass.coursemmodule.net;

import com.welvafen.base.entity.HttpResult;
import com.welvafen.greatclass.coursemmodule.net.response.CourseDetail;
import com.welvafen.greatclass.coursemmodule.net.response.PaidCourses;

import io.reactivex.Observable;

public interface OutsideCourseModel {

    Observable<HttpResult<PaidCourses>> getPaidOutsideCourse(String token, int subject);

    Observable<HttpResult<CourseDetail>> getPaidOutsideCourseDetail(String token, int course_id,int page);
}
