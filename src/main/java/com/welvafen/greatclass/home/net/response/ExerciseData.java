package com.welvafen.greatclass.home.net.response;

/**
 * 单元练习（暂无页面读取其内容）
 */
public class ExerciseData {
}
