/*
 * Holds one lesson or one question returned by getCourseDetail or getCourseQuestions. It and its
 * inner question, option and answer types are Serializable, so it can travel in an Intent or
 * Bundle.
 */
package com.welvafen.greatclass.home.net.response;

import java.io.Serializable;

/**
 * 课时详情或一道练习题：视频、标题、会写字和会认字，题目、选项和答案解析
 */
public class CourseDetail implements Serializable {
    public int id;
    public String kl_en_video_url;
    public String kl_en_part_title;
    public String can_write;
    public String can_learn;
    public Question kl_en_question;
    public Answer kl_en_answer;

    public class Question implements Serializable {
        public String question;
        public Options options;
    }

    public class Options implements Serializable {
        /**
         * Only three choices, A to C, are modelled; any other option key in the JSON is not kept.
         */
        public String A;
        public String B;
        public String C;
    }

    public class Answer implements Serializable {
        public String answer;
        public String info;
    }
}
