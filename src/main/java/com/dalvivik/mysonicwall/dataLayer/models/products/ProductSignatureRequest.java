package com.dalvivik.mysonicwall.dataLayer.models.products;

import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseRequest;

/**
 * The latestsign argument is sent as searchterm; offset is passed through as text.
 */
public class ProductSignatureRequest extends MSWBaseRequest {
    @SerializedName("searchterm")
    public String searchKey;

    @SerializedName("offset")
    public String offset;

    public ProductSignatureRequest(String userName, String password,
            String encodedUserName, String latestsign, String offset) {
        super(userName, password, encodedUserName);

        this.searchKey = latestsign;
        this.offset = offset;
    }

}
