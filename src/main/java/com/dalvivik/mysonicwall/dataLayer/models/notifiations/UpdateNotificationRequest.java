/*
 * Request body tied to one notification category: the base request carries user, session and auth
 * key, and this class adds the category id, sent as categid.
 */
package com.dalvivik.mysonicwall.dataLayer.models.notifiations;

import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseRequest;

public class UpdateNotificationRequest extends MSWBaseRequest {

    @SerializedName("categid")
    public String categid;

    public UpdateNotificationRequest(String userId, String sessionId,
            String authKey, String categoryID) {
        super(userId, sessionId, authKey);
        this.categid = categoryID;
    }
}
