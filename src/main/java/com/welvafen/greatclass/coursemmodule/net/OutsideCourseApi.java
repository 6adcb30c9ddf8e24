/*
 * Declares the two Retrofit GET endpoints as RxJava Observables wrapped in HttpResult; the token
 * travels as a request header, and the other arguments travel as query parameters.
 */
package com.welvafen.greatclass.coursemmodule.net;

import com.welvafen.base.entity.HttpResult;
import com.welvafen.greatclass.coursemmodule.net.response.CourseDetail;
import com.welvafen.greatclass.coursemmodule.net.response.PaidCourses;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * The course_id argument of getOutsideCourseDetail is sent under the query name goods_id.
 */
public interface OutsideCourseApi {

    // 获取已购课程列表
    @GET("user/courselist")
    Observable<HttpResult<PaidCourses>> getPaidOutsideCourse(@Header("token") String token, @Query("subject") int subject);

    // 获取课程列表详情
    @GET("goods/courseinfo")
    Observable<HttpResult<CourseDetail>> getOutsideCourseDetail(@Header("token") String token, @Query("goods_id") int course_id, @Query("page") int page);

}
