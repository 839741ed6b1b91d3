/*
 * Request body for rating a knowledge-base article. It joins the base user, session and auth key
 * with the article's itemid, a numeric rating and a comment.
 */
package com.dalvivik.mysonicwall.dataLayer.models.knowledgebase;

import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseRequest;

public class KBArticleRatingRequest extends MSWBaseRequest {
    @SerializedName("itemid")
    public String itemid;

    /**
     * This is written as a JSON number, not a quoted string like itemid.
     */
    @SerializedName("rating")
    public float rating;

    /**
     * The Java name is singular, but the JSON key is "comments".
     */
    @SerializedName("comments")
    public String comment;

    public KBArticleRatingRequest(String userId, String sessionId, String authKey,
                                  String itemid, float rating, String comment) {
        super(userId, sessionId, authKey);
        this.itemid = itemid;
        this.rating = rating;
        this.comment = comment;
    }
}
