/*
 * Request body for one unit's product details. The serial goes under "serno", beside the user,
 * session and auth key handed to the base class.
 */
package com.dalvivik.mysonicwall.dataLayer.models.registration.secure;

import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseRequest;

public class ProductInfoRequest extends MSWBaseRequest {

    @SerializedName("serno")
    private String serialNo;

    public ProductInfoRequest(String userId, String sessionId, String authKey, String serialNo) {
        super(userId, sessionId, authKey);

        this.serialNo = serialNo;
    }

}
