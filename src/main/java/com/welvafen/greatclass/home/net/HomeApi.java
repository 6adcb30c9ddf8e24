/*
 * A Retrofit service interface for the home, course, exercise, user-info, goods and picture-book
 * endpoints. Each method sends the login token as a "token" header and its other arguments as
 * query parameters. Each returns an RxJava Observable of the server's HttpResult wrapper.
 * HomeModelImp gets an implementation from HttpService and wraps every method.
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

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Relative paths such as "home/homedata" resolve against the base URL of the Retrofit instance
 * HttpService provides. setExerciseCorrect is the only POST, and it too sends its values as query
 * parameters with no request body. Int arguments are sent as decimal text, and Retrofit omits a
 * String query parameter whose value is null. Methods typed HttpResult<Object> leave the data
 * field untyped, so callers must inspect its shape at run time.
 */
public interface HomeApi {

    // 首页数据
    @GET("home/homedata")
    Observable<HttpResult<HomeBean>> getHome(@Header("token") String token);

    // 年级列表
    @GET("system/gradelist")
    Observable<HttpResult<GradeArray>> getGrade(@Header("token") String token);

    // 教材版本、年级、册别
    @GET("course/bookdata")
    Observable<HttpResult<Course>> getBookdata(@Header("token") String token);

    // 修改用户信息
    @GET("user/setuserinfo?")
    Observable<HttpResult<LoginRp>> setInfo(@Header("token") String token, @Query("type") String type, @Query("info") String info);

    // 获取用户信息
    @GET("user/getuserinfo")
    Observable<HttpResult<LoginRp>> getInfo(@Header("token") String token);

    // 教材的单元和课时
    @GET("course/unitlist")
    Observable<HttpResult<StudyUnit>> getUnit(@Header("token") String token, @Query("subject") int subject, @Query("publish") int publish,
                                              @Query("know_grade") int knowGrade, @Query("semester") int semester);

    // 单元练习
    @GET("course/exercise")
    Observable<HttpResult<ExerciseData>> getExercise(@Header("token") String token, @Query("unit_id") int unitId);

    // 记录答题对错
    @POST("course/setexercise?")
    Observable<HttpResult<Object>> setExerciseCorrect(@Header("token") String token, @Query("question_id") int questionId,
                                                      @Query("is_correct") int correct, @Query("answer") String answer);

    // 单元汉字
    @GET("course/hanzijson")
    Observable<HttpResult<Object>> getHanziJson(@Header("token") String token, @Query("unit_name") String unitName);

    // 已购课程的任务
    @GET("goods/coursetask")
    Observable<HttpResult<CourseTask>> getCourseTask(@Header("token") String token, @Query("task_id") int taskId);

    // 课时详情
    @GET("course/knowledge")
    Observable<HttpResult<CourseDetail>> getCourseDetail(@Header("token") String token, @Query("kl_en_id") int klEnId);

    // 某学科的课外课程及是否已购
    @GET("goods/outsidecourses")
    Observable<HttpResult<OutsideCourseData>> getOutsideCourses(@Header("token") String token, @Query("subject") int subject, @Query("size") int size);

    // 绘本缩略图
    @GET("picbook/thumbs")
    Observable<HttpResult<PicBook>> getPicBook(@Header("token") String token, @Query("id") int id);

    // 课时的练习题
    @GET("course/questions")
    Observable<HttpResult<List<CourseDetail>>> getCourseQuestions(@Header("token") String token, @Query("subject") int subject,
                                                                  @Query("publish") int publish, @Query("know_grade") int knowGrade,
                                                                  @Query("semester") int semester, @Query("unit") int unit, @Query("part") int part);
}
