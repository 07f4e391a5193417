/*
 * ActiveAndroid table t_question_answer with columns for a question id, a user number and a last
 * answer id; the fields have no accessors here.
 */
package com.telnoro.children.model;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name="t_question_answer")
public class QuestionAnswerCacheModel extends BaseModel{
    @Column(name = "questionId")
    private int questionId;
    @Column(name = "userNo")
    private String userNo;
    @Column(name = "lastAnswerid")
    private int lastAnswerid;
}
