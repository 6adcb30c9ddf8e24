/*
 * Wraps the grade list response, mapping grade ids to display names.
 */
package com.welvafen.greatclass.home.net.response;

import java.util.Map;

/**
 * 年级：编号（从 1 开始）对应名称
 */
public class GradeArray {
    public Map<Integer, String> gradeArray;
}
