/*
 * Maps the outside-courses response to one entry per course, with its goods id, grade, type,
 * image, price and whether it is bought.
 */
package com.welvafen.greatclass.home.net.response;

import java.util.List;

/**
 * 某学科的课外课程及是否已购
 */
public class OutsideCourseData {
    public List<OutsideCourse> courses;

    public class OutsideCourse {
        public int goods_id;
        public int goods_grade;
        public int goods_type;
        public String goods_info_img;
        public float goods_price;
        public boolean is_buy;
    }
}
