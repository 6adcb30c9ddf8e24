/*
 * Photo-search response whose only content is the list of matching question-bank entries, exposed
 * only through a getter.
 */
package com.welvafen.greatclass.homework.net.response;

import com.welvafen.greatclass.homework.entity.QuestionEntity;

import java.util.List;

/**
 * 拍照搜题的结果：图中题目对应的题库题目
 */
public class SearchQuestionResult {
    private List<QuestionEntity> questions;

    public List<QuestionEntity> getQuestions() {
        return questions;
    }
}
