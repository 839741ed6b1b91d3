/*
 * Request body that fetches the replacement options for one unit. Its serial is sent as "serno",
 * beside the user, session and auth key given to the base class.
 */
package com.dalvivik.mysonicwall.dataLayer.models.registration.secure;

import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseRequest;

public class ReplacementTypesRequest extends MSWBaseRequest {

    @SerializedName("serno")
    private String serialNo;

    public ReplacementTypesRequest(String userId, String sessionId, String authKey, String serialNo) {
        super(userId, sessionId, authKey);

        this.serialNo = serialNo;
    }

}
