/*
 * An abstraction over the home-module network calls, with one method per HomeApi endpoint and the
 * same result types, so callers do not touch Retrofit directly. HomeModelImp implements it by
 * forwarding each call to HomeApi and composing a scheduler transformer onto the result.
 */
package com.welvafen.greatclass.home.net;

import com.welvafen.base.entity.HttpResult;
import com.welvafen.greatclass.home.net.response.Course;
import com.welvafen.greatclass.home.net.response.CourseDetail;
import com.welvafen.greatclass.home.net.response.CourseTask;
import com.welvafen.greatclass.home.net.response.ExerciseData;
import com.welvafen.greatclass.home.net.response.GradeArray;
import com.welvafen.greatclass.home.net.response.HomeBean;
import com.welvafen.greatclass.home.net.response.OutsideCourseData;
import com.welvafen.greatclass.home.net.response.PicBook;
import com.welvafen.greatclass.home.net.response.StudyUnit;
import com.welvafen.greatclass.user.net.response.LoginRp;

import java.util.List;

import io.reactivex.Observable;

/**
 * Arguments map one-to-one, in order, onto the parameters of the same-named HomeApi method; e.g.
 * getCourseTask's id is sent as task_id, getCourseDetail's id as kl_en_id, and getPicBook's id as
 * id. Nothing is sent until the returned Observable is subscribed.
 */
public interface HomeModel {

    Observable<HttpResult<HomeBean>> getHome(String token);

    Observable<HttpResult<GradeArray>> getGrade(String token);

    Observable<HttpResult<Course>> getBookdata(String token);

    Observable<HttpResult<LoginRp>> setInfo(String token, String type, String info);

    Observable<HttpResult<LoginRp>> getInfo(String token);

    Observable<HttpResult<StudyUnit>> getUnit(String token, int subject, int publish, int knowGrade, int semester);

    Observable<HttpResult<ExerciseData>> getExercise(String token, int unit_id);

    Observable<HttpResult<Object>> setExerciseCorrect(String token, int question_id, int correct, String answer);

    Observable<HttpResult<Object>> getHanziJson(String token, String unit_name);

    Observable<HttpResult<CourseTask>> getCourseTask(String token, int id);

    Observable<HttpResult<CourseDetail>> getCourseDetail(String token, int id);

    Observable<HttpResult<OutsideCourseData>> getOutsideCourses(String token, int subject, int size);

    Observable<HttpResult<PicBook>> getPicBook(String token, int id);

    Observable<HttpResult<List<CourseDetail>>> getCourseQuestions(String token, int subject, int publish, int knowGrade, int semester, int unit, int part);
}
