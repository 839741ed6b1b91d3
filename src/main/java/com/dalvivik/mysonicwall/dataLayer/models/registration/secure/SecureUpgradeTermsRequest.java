package com.dalvivik.mysonicwall.dataLayer.models.registration.secure;

import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseRequest;

/**
 * Fetches upgrade terms for the unit sent as "serno".
 */
public class SecureUpgradeTermsRequest extends MSWBaseRequest {

    @SerializedName("serno")
    private String serialNo;

    public SecureUpgradeTermsRequest(String userName, String password, String sessionToken, String serialNo) {
        super(userName, password, sessionToken);

        this.serialNo = serialNo;
    }

}
