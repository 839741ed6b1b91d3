/*
 * Request body that removes one serial number from LSG. It sends the serial as "serno", together
 * with the user, session and auth key passed to the base class.
 */
package com.dalvivik.mysonicwall.dataLayer.models.registration.secure;

import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseRequest;

public class RemoveSerNoFromLSGRequest extends MSWBaseRequest {

    @SerializedName("serno")
    private String serialNo;

    public RemoveSerNoFromLSGRequest(String userId, String sessionId, String authKey, String serialNo) {
        super(userId, sessionId, authKey);

        this.serialNo = serialNo;
    }

}
