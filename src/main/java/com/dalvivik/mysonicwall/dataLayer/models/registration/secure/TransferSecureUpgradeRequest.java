/*
 * Request body that transfers a secure upgrade. It carries the old serial under "serno" and the
 * new one under "upgradeserno", after the base credentials.
 */
package com.dalvivik.mysonicwall.dataLayer.models.registration.secure;

import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseRequest;

public class TransferSecureUpgradeRequest extends MSWBaseRequest {

    @SerializedName("serno")
    private String oldSerNo;

    @SerializedName("upgradeserno")
    private String newSerNo;


    public TransferSecureUpgradeRequest(String userId, String sessionId, String authKey, String oldSerNo, String newSerNo) {
        super(userId, sessionId, authKey);

        this.oldSerNo = oldSerNo;
        this.newSerNo = newSerNo;

    }

}
