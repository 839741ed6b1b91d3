package com.dalvivik.mysonicwall.dataLayer.models.registration.secure;

import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseRequest;

/**
 * Asks which upgrades are on offer for the unit sent as "serno".
 */
public class GetAvailableSecureUpgradeRequest extends MSWBaseRequest {

    @SerializedName("serno")
    private String serialNo;

    public GetAvailableSecureUpgradeRequest(String userName, String password, String sessionToken, String serialNo) {
        super(userName, password, sessionToken);

        this.serialNo = serialNo;
    }

}
