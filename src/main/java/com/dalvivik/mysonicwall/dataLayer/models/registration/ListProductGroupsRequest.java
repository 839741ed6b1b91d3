/*
 * Request body for listing one device's product groups: the base request takes user, session and
 * auth key, and this class adds serialNumber under that JSON key.
 */
package com.dalvivik.mysonicwall.dataLayer.models.registration;

import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseRequest;

public class ListProductGroupsRequest extends MSWBaseRequest {
    @SerializedName("serialNumber")
    private String serialNumber;

    public ListProductGroupsRequest(String userId, String sessionId, String authKey, String serialNumber) {
        super(userId, sessionId, authKey);
        this.serialNumber = serialNumber;
    }
}
