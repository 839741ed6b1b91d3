/*
 * Holds one survey question ID and its answer, read from or written to the JSON keys questionID
 * and questionAnswer; RegistrationRequest carries a list of these.
 */
package com.dalvivik.mysonicwall.dataLayer.models.registration;

import com.google.gson.annotations.SerializedName;

public class ArrSurveyResponse {

    @SerializedName("questionID")
    public String questionID;
    @SerializedName("questionAnswer")
    public String questionAnswer;

    public String getquestionID() {
        return questionID;
    }

    public void setquestionID(String questionID) {
        this.questionID = questionID;
    }

    public String getquestionAnswer() {
        return questionAnswer;
    }

    public void setquestionAnswer(String questionAnswer) {
        this.questionAnswer = questionAnswer;
    }

    @Override
    public String toString() {
        return questionAnswer;
    }

}
