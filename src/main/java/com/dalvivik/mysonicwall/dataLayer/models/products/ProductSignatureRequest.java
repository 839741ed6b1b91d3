package com.dalvivik.mysonicwall.dataLayer.models.products;

import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseRequest;

/**
 * The search key is sent as searchterm; offset is passed through as text.
 */
public class ProductSignatureRequest extends MSWBaseRequest {
    @SerializedName("searchterm")
    public String searchKey;

    @SerializedName("offset")
    public String offset;

    public ProductSignatureRequest(String userId, String sessionId,
            String authKey, String searchKey, String offset) {
        super(userId, sessionId, authKey);

        this.searchKey = searchKey;
        this.offset = offset;
    }

}
