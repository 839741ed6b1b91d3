/*
 * Reply carrying four signature values as strings, read from the latestsign, gavsign, antispysign
 * and idpsign keys, alongside the base response fields.
 */
package com.dalvivik.mysonicwall.dataLayer.models.products;

import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseResponse;

public class ProductSignatureResponse extends MSWBaseResponse {

    @SerializedName("latestsign")
    public String latestsign;

    @SerializedName("gavsign")
    public String gavsign;

    @SerializedName("antispysign")
    public String antispysign;

    @SerializedName("idpsign")
    public String idpsign;

    public ProductSignatureResponse() {
    }
}
