package com.dalvivik.mysonicwall.dataLayer.models.registration.secure;

import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseRequest;

/**
 * Asks for product details of the single unit sent as "serno".
 */
public class ProductInfoRequest extends MSWBaseRequest {

    @SerializedName("serno")
    private String serialNo;

    public ProductInfoRequest(String userName, String password, String sessionToken, String serialNo) {
        super(userName, password, sessionToken);

        this.serialNo = serialNo;
    }

}
