/*
 * Implements HomeModel by forwarding every call to the Retrofit HomeApi service from HttpService
 * and composing RxSchedulersHelper.io_main onto the returned Observable. getInstance hands out one
 * lazily created shared instance. Each method fetches the service afresh through api(), so no
 * service object is cached here. Subscribers receive the raw HttpResult and must check success and
 * handle errors themselves.
 */
package com.welvafen.greatclass.home.net;

import com.welvafen.base.entity.HttpResult;
import com.welvafen.base.net.HttpService;
import com.welvafen.base.rxjava.RxSchedulersHelper;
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

public class HomeModelImp implements HomeModel {

    /**
     * Created on the first getInstance call and kept for the life of the process; the class holds
     * no other state.
     */
    private static HomeModelImp instance;

    /**
     * Creates the instance on the first call and returns that same object on every later one.
     */
    public static HomeModel getInstance() {
        if (instance == null) {
            instance = new HomeModelImp();
        }
        return instance;
    }

    /**
     * Asks HttpService for the HomeApi implementation on every call, so each request uses whatever
     * service HttpService returns at that moment.
     */
    private static HomeApi api() {
        return HttpService.instance().getService(HomeApi.class);
    }

    @Override
    public Observable<HttpResult<HomeBean>> getHome(String token) {
        // Every method repeats this pattern, passing its own HttpResult type explicitly to
        // io_main.
        return api().getHome(token).compose(RxSchedulersHelper.<HttpResult<HomeBean>>io_main());
    }

    @Override
    public Observable<HttpResult<GradeArray>> getGrade(String token) {
        return api().getGrade(token).compose(RxSchedulersHelper.<HttpResult<GradeArray>>io_main());
    }

    @Override
    public Observable<HttpResult<Course>> getBookdata(String token) {
        return api().getBookdata(token).compose(RxSchedulersHelper.<HttpResult<Course>>io_main());
    }

    @Override
    public Observable<HttpResult<LoginRp>> setInfo(String token, String type, String info) {
        return api().setInfo(token, type, info).compose(RxSchedulersHelper.<HttpResult<LoginRp>>io_main());
    }

    @Override
    public Observable<HttpResult<LoginRp>> getInfo(String token) {
        return api().getInfo(token).compose(RxSchedulersHelper.<HttpResult<LoginRp>>io_main());
    }

    @Override
    public Observable<HttpResult<StudyUnit>> getUnit(String token, int subject, int publish, int knowGrade, int semester) {
        return api().getUnit(token, subject, publish, knowGrade, semester).compose(RxSchedulersHelper.<HttpResult<StudyUnit>>io_main());
    }

    @Override
    public Observable<HttpResult<ExerciseData>> getExercise(String token, int unit_id) {
        return api().getExercise(token, unit_id).compose(RxSchedulersHelper.<HttpResult<ExerciseData>>io_main());
    }

    @Override
    public Observable<HttpResult<Object>> setExerciseCorrect(String token, int question_id, int correct, String answer) {
        // correct is sent as is_correct and answer as a query value; a null answer is left out of
        // the request.
        return api().setExerciseCorrect(token, question_id, correct, answer).compose(RxSchedulersHelper.<HttpResult<Object>>io_main());
    }

    @Override
    public Observable<HttpResult<Object>> getHanziJson(String token, String unit_name) {
        // A null unit_name leaves the unit_name parameter out.
        return api().getHanziJson(token, unit_name).compose(RxSchedulersHelper.<HttpResult<Object>>io_main());
    }

    @Override
    public Observable<HttpResult<CourseTask>> getCourseTask(String token, int id) {
        // id is sent as the task_id query parameter.
        return api().getCourseTask(token, id).compose(RxSchedulersHelper.<HttpResult<CourseTask>>io_main());
    }

    @Override
    public Observable<HttpResult<CourseDetail>> getCourseDetail(String token, int id) {
        // id is sent as the kl_en_id query parameter.
        return api().getCourseDetail(token, id).compose(RxSchedulersHelper.<HttpResult<CourseDetail>>io_main());
    }

    @Override
    public Observable<HttpResult<OutsideCourseData>> getOutsideCourses(String token, int subject, int size) {
        return api().getOutsideCourses(token, subject, size).compose(RxSchedulersHelper.<HttpResult<OutsideCourseData>>io_main());
    }

    @Override
    public Observable<HttpResult<PicBook>> getPicBook(String token, int id) {
        return api().getPicBook(token, id).compose(RxSchedulersHelper.<HttpResult<PicBook>>io_main());
    }

    @Override
    public Observable<HttpResult<List<CourseDetail>>> getCourseQuestions(String token, int subject, int publish, int knowGrade,
                                                                         int semester, int unit, int part) {
        // The seven arguments keep their order; subject, publish, knowGrade and semester match
        // those of getUnit, with unit and part added.
        return api().getCourseQuestions(token, subject, publish, knowGrade, semester, unit, part)
                .compose(RxSchedulersHelper.<HttpResult<List<CourseDetail>>>io_main());
    }
}
