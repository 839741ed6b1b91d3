/*
 * Builds the request body that applies a secure upgrade. It passes the user, session and auth key
 * to the base class, and Gson writes the current serial as "serno" and the upgrade serial as
 * "upgradeserno".
 */
package com.dalvivik.mysonicwall.dataLayer.models.registration.secure;

import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseRequest;

public class ApplySecureUpgradeRequest extends MSWBaseRequest {

    @SerializedName("serno")
    private String oldSerNo;

    @SerializedName("upgradeserno")
    private String newSerNo;


    public ApplySecureUpgradeRequest(String userId, String sessionId, String authKey, String oldSerNo, String newSerNo) {
        super(userId, sessionId, authKey);

        this.oldSerNo = oldSerNo;
        this.newSerNo = newSerNo;

    }

}
