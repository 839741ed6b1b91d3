/*
 * Request body for sending user feedback. The base request carries the user, session and auth key,
 * and this class adds the screen, subject, comment text and email address, which Gson writes under
 * the annotated keys.
 */
package com.dalvivik.mysonicwall.dataLayer.models.feedback;

import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseRequest;

public class FeedbackRequest extends MSWBaseRequest {
    @SerializedName("Comments")
    public String comments;

    @SerializedName("EmailID")
    public String emailId;

    @SerializedName("subject")
    public String subject;

    @SerializedName("screen")
    public String screen;

    /**
     * Gson matches JSON keys exactly, so the mixed casing of "Comments", "EmailID", "subject" and
     * "screen" has to stay as written.
     */
    public FeedbackRequest(String userId, String sessionId, String authKey, String screen, String subject, String Comments, String EmailID) {
        super(userId, sessionId, authKey);
        this.screen = screen;
        this.subject = subject;
        this.comments = Comments;
        this.emailId = EmailID;
    }
}
