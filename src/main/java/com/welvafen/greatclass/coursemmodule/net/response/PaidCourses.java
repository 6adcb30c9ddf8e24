/*
 * Response body for the paid course list, holding a single list of PaidCourse records, each a
 * plain set of public fields with no behaviour.
 */
package com.welvafen.greatclass.coursemmodule.net.response;

import java.io.Serializable;
import java.util.List;

/**
 * 已购外籍课程
 */

public class PaidCourses implements Serializable {

    public List<PaidCourse> list;

    /**
     * As a non-static inner class, PaidCourse can only be constructed with an enclosing
     * PaidCourses instance.
     */
    public class PaidCourse implements Serializable {

        public int goods_id;
        public int course_study_status;
        public String goods_cover;
        public String goods_cover_end;
        public int goods_grade;
        public int chapter_total;
        public String order_no;
        public int current_study_chapter;
        public int goods_type;
        public String goods_name;
        public int goods_subject;
        public String goods_info_img;
        public String created_at;
        public String updated_at;
        public String current_study_chapter_name;

    }
}
