package com.welvafen.greatclass.home.mvp.contract;

import com.welvafen.base.mvp.IBaseView;
import com.welvafen.greatclass.home.entity.Home;
import com.welvafen.greatclass.home.net.response.Course;
import com.welvafen.greatclass.home.net.response.CourseDetail;
import com.welvafen.greatclass.home.net.response.CourseTask;
import com.welvafen.greatclass.home.net.response.ExerciseData;
import com.welvafen.greatclass.home.net.response.GradeArray;
import com.welvafen.greatclass.home.net.response.OutsideCourseData;
import com.welvafen.greatclass.home.net.response.PicBook;
import com.welvafen.greatclass.home.net.response.StudyUnit;
import com.welvafen.greatclass.user.net.response.LoginRp;

import java.util.List;

public class HomeContract {

    public interface HomeIView extends IBaseView {
        void onHomeSuccess(boolean success, List<Home> data);
    }

    public interface GradeIView extends IBaseView {
        void onGradeSuccess(GradeArray gradeArray);

        void onGradefaile(String msg);
    }

    public interface CourseIView extends IBaseView {
        void onCourseSuccess(Course course);

        void onCourseFaile(String msg);
    }

    public interface SetInfoIView extends IBaseView {
        void onSetInfoSuccess(LoginRp data);

        void onSetInfoFaile(String msg);
    }

    public interface GetInfoIView extends IBaseView {
        void onGetInfoSuccess(LoginRp data);

        void onGetInfoFaile(String msg);
    }

    public interface StudyIView extends IBaseView {
        void onGetUnitSuccess(StudyUnit studyUnit);

        void onetUnitFaile(String msg);
    }

    public interface GetExerciseIView extends IBaseView {
        void onGetExerciseSuccess(ExerciseData data);

        void onGetExerciseFaile(String msg);
    }

    public interface GetExerciseCorrectIView extends IBaseView {
        void onExerciseCorrectSuccess(String msg);

        void onExerciseCorrectFaile(String msg);
    }

    public interface GetHanziIView extends IBaseView {
        void onGetHanziSuccess(Object data);

        void onGetHanziFaile(String msg);
    }

    public interface GetCourseTaskIView extends IBaseView {
        void onCourseTaskSuccess(CourseTask data);

        void onCourseTaskFaile(String msg);
    }

    public interface GetCourseDetailIView extends IBaseView {
        void onCourseDetailSuccess(CourseDetail data);

        void onCourseDetailFaile(String msg);
    }

    public interface GetOutsideCourseIView extends IBaseView {
        void onOutsideCoursesSuccess(OutsideCourseData data);

        void onOutsideCourseFaile(String msg);
    }

    public interface GetPicBookIView extends IBaseView {
        void onPicBookSuccess(PicBook picBook);

        void onPicBookFaile(String msg);
    }

    public interface GetCourseQuestions extends IBaseView {
        void onCourseQuestionsSuccess(List<CourseDetail> data);

        void onCourseQuestionsFaile(String msg);
    }

    public interface IPresenter {
        void getHome(String token);

        void getGrade(String token);

        void getBookdata(String token);

        void setInfo(String token, String type, String info);

        void getInfo(String token);

        void getUnit(String token, int subject, int publish, int knowGrade, int semester);

        void getExecise(String token, int unit_id);

        void setExerciseCorrect(String token, int question_id, int correct, String answer);

        void getHanziJson(String token, String unit_name);

        void getCourseTask(String token, int id);

        void getCourseDetail(String token, int id);

        void getOutsideCourses(String token, int subject, int size);

        void getPicBook(String token, int id);

        void getCourseQuestions(String token, int subject, int publish, int knowGrade, int semester, int unit, int part);
    }
}
