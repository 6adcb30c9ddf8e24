/*
 * Holds one purchased-course task returned by getCourseTask: its id, name and target URL.
 */
package com.welvafen.greatclass.home.net.response;

/**
 * 已购课程的一个任务
 */
public class CourseTask {
    public int id;
    public String name;
    public String target_url;
}
