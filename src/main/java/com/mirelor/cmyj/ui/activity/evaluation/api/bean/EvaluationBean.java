/*
 * Score and text of one evaluation, parsed from the fetch reply and also built by
 * EvaluationPresenter as the request body before encryption.
 */
package com.mirelor.cmyj.ui.activity.evaluation.api.bean;

/**
 * An order's evaluation: score 1-5 and the text.
 */
public class EvaluationBean {

    private int score;
    private String content;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
