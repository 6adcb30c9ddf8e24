/*
 * Maps the book-data response: integer ids to edition, grade and volume names, plus a nested
 * edition map under each integer key.
 */
package com.welvafen.greatclass.home.net.response;

import java.util.Map;

/**
 * 教材：版本、年级、册别（编号从 1 开始，册别 1 为上册），以及各学科可选的版本
 */
public class Course {
    public Map<Integer, String> publishArray;
    public Map<Integer, String> knowGradeArray;
    public Map<Integer, String> semesterArray;
    public Map<Integer, Map<Integer, String>> subject_version;
}
