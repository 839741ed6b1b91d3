/*
 * Request body that fetches the secure upgrade terms for one unit. The serial goes under "serno",
 * with the user, session and auth key kept by the base class.
 */
package com.dalvivik.mysonicwall.dataLayer.models.registration.secure;

import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseRequest;

public class SecureUpgradeTermsRequest extends MSWBaseRequest {

    @SerializedName("serno")
    private String serialNo;

    public SecureUpgradeTermsRequest(String userId, String sessionId, String authKey, String serialNo) {
        super(userId, sessionId, authKey);

        this.serialNo = serialNo;
    }

}
