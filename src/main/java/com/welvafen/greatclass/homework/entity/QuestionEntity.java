/*
 * A read-only holder for one question-bank entry. It has no setters or constructor, so only
 * reflection-based mapping can fill its private fields.
 */
package com.welvafen.greatclass.homework.entity;

/**
 * 题库中的一道题
 */
public class QuestionEntity {
    /**
     * Every value, the id included, is kept as a string.
     */
    private String id;
    private String content;
    private String answer;
    private String analysis;
    private String knowledge;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnalysis() {
        return analysis;
    }

    public String getKnowledge() {
        return knowledge;
    }
}
