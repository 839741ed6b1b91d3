/*
 * Request body asking which secure upgrades exist for one unit. The base class receives the user,
 * session and auth key, and Gson writes the serial as "serno".
 */
package com.dalvivik.mysonicwall.dataLayer.models.registration.secure;

import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseRequest;

public class GetAvailableSecureUpgradeRequest extends MSWBaseRequest {

    @SerializedName("serno")
    private String serialNo;

    public GetAvailableSecureUpgradeRequest(String userId, String sessionId, String authKey, String serialNo) {
        super(userId, sessionId, authKey);

        this.serialNo = serialNo;
    }

}
