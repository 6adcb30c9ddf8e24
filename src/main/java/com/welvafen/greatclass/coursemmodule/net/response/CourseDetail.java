/*
 * Response body for the course detail request, holding the goods records in course, the task
 * entries in tasks, and an int total, all as public fields with no logic.
 */
package com.welvafen.greatclass.coursemmodule.net.response;

import java.io.Serializable;
import java.util.List;

/**
 * 外籍课程详情
 */

public class CourseDetail implements Serializable {

    public int tasks_page_total;

    public List<OutsideCourse> course;


    /**
     * OutsideCourse and CourseTask are non-static inner classes, so constructing one directly
     * needs an enclosing CourseDetail instance.
     */
    public class OutsideCourse implements Serializable {
        public int id;
        public String goods_info;
        public int goods_of_validity;
        public String goods_name;
        public int goods_grade;
        public int goods_hot;
        public int goods_type;
        public float goods_price;
        public int goods_sale_status;
        public String goods_goods_serialname;
        public int goods_sort;
        public int goods_subject;


    }


    public List<CourseTask> tasks;

    public class CourseTask implements Serializable {
        public String name;
        public int id;
        public int type;
        public int index_seq;
        public int course_id;
        public String task_time;
        public String week_day;
        public String target_url;

    }


}
