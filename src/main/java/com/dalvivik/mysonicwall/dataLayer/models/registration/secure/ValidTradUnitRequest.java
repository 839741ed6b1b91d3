package com.dalvivik.mysonicwall.dataLayer.models.registration.secure;

import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseRequest;

public class ValidTradUnitRequest extends MSWBaseRequest {

    @SerializedName("serno")
    private String serialNo;

    public ValidTradUnitRequest(String userName, String password, String sessionToken, String serialNo) {
        super(userName, password, sessionToken);

        this.serialNo = serialNo;
    }

}
