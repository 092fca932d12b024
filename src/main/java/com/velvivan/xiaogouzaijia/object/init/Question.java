/*
 * A BaseModel record of a question with an int type and an answer. All three can be set, but only
 * question and type can be read back here.
 */
package com.velvivan.xiaogouzaijia.object.init;

import com.velvivan.xiaogouzaijia.sqltools.BaseModel;

public class Question extends BaseModel {
    String question;
    int type;
    String answer;

    public String getQuestion() {
        return question;
    }

    public int getType() {
        return type;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setType(int type) {
        this.type = type;
    }
}
