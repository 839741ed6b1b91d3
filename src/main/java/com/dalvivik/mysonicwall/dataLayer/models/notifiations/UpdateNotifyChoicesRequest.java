/*
 * Request body that sets the status of one notification category choice. The base request takes
 * user, session and auth key, and the constructor fills categid and status, which are serialized
 * under those same JSON keys.
 */
package com.dalvivik.mysonicwall.dataLayer.models.notifiations;

import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseRequest;

public class UpdateNotifyChoicesRequest extends MSWBaseRequest {

        public UpdateNotifyChoicesRequest(String userId, String sessionId,
                String authKey, String categoryID, String statusVal) {
            super(userId, sessionId, authKey);
            this.categid = categoryID;
            this.status = statusVal;
        }

        @SerializedName("categid")
        public String categid;

        @SerializedName("status")
        public String status;
}
