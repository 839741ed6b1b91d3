/*
 * Request body that checks whether one unit is a valid trade-in. Its serial goes under "serno",
 * and the base class holds the user, session and auth key.
 */
package com.dalvivik.mysonicwall.dataLayer.models.registration.secure;

import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseRequest;

public class ValidTradUnitRequest extends MSWBaseRequest {

    @SerializedName("serno")
    private String serialNo;

    public ValidTradUnitRequest(String userId, String sessionId, String authKey, String serialNo) {
        super(userId, sessionId, authKey);

        this.serialNo = serialNo;
    }

}
