package com.dalvivik.mysonicwall.dataLayer.models.registration;

import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseRequest;

/**
 * Group list request; the base request carries the credentials and the serial narrows the query.
 */
public class ListProductGroupsRequest extends MSWBaseRequest {
    @SerializedName("serialNumber")
    private String serialNumber;

    public ListProductGroupsRequest(String userName, String password, String uniqueid, String serialNumber) {
        super(userName, password, uniqueid);
        this.serialNumber = serialNumber;
    }
}
