package com.welvafen.greatclass.coursemmodule.mvp.ui.contract;

import com.welvafen.base.mvp.IBaseView;
import com.welvafen.greatclass.coursemmodule.net.response.CourseDetail;
import com.welvafen.greatclass.coursemmodule.net.response.PaidCourses;

public class OutsideCourseContract {
    public interface OutsideCourseView extends IBaseView {
        /**
         * 获取已购买外教课程列表成功
         * @param paidCourses 服务器返回的课程信息列表
         */
        void onGetPaidOutsideCourseSuccess(PaidCourses paidCourses);

        /**
         * 获取已购买外教课程列表失败
         * @param msg 服务器返回失败的原因
         */
        void onGetPaidOutsideCoursefaile(String msg);
    }

    public interface OutsideCourseDetailView extends IBaseView{
        /**
         * 获取已购买外教课程详情成功
         * @param paidCourse 服务器返回的课程详情信息
         */
        void onGetPaidOutsideCourseDetailSuccess(CourseDetail paidCourse);

        /**
         * 获取已购买外教课程详情失败
         * @param msg 服务器返回失败的原因
         */
        void onGetPaidOutsideCourseDetailfaile(String msg);
    }

    public interface IPresenter{
        /**
         * 获取已购买外教课程列表
         * @param token 用于验证用户身份的标识
         * @param subject 用于区分科目
         */
        void getPaidOutsideCourse(String token, int subject);

        /**
         * 获取已购买外教课程详情
         * @param token 用于验证用户身份的标识
         * @param goodsId 用于区分某门课程
         * @param subject 用于区分科目
         */
        void getPaidOutsideCourseDetail(String token,int goodsId, int subject);
    }
}
