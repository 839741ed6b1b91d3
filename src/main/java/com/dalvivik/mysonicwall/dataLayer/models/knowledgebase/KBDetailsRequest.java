/*
 * Request body asking for one knowledge-base article's details by its itemid, along with the base
 * user, session and auth key.
 */
package com.dalvivik.mysonicwall.dataLayer.models.knowledgebase;

import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseRequest;

public class KBDetailsRequest extends MSWBaseRequest {
    @SerializedName("itemid")
    public String itemid;

    public KBDetailsRequest(String userId, String sessionId, String authKey, String itemId) {
        super(userId, sessionId, authKey);
        itemid = itemId;
    }
}
