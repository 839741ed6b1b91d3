/*
 * Request body for validating one serial number: the base request takes user, session and auth
 * key, and this adds a private serialNumber that has no getter and is read only when serialised.
 */
package com.dalvivik.mysonicwall.dataLayer.models.registration;

import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseRequest;

public class ValidateSerialNoRequest extends MSWBaseRequest {

    @SerializedName("serialNumber")
    private String serialNumber;

    public ValidateSerialNoRequest(String userId, String sessionId, String authKey, String serialNumber) {
        super(userId, sessionId, authKey);
        this.serialNumber = serialNumber;
    }
}
