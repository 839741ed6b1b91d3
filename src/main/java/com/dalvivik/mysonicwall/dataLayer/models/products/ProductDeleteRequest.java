/*
 * Request body for deleting products in bulk. The base request carries user, session and auth key,
 * and the caller's list of ProductDelete entries is serialized as prodsdeletelist.
 */
package com.dalvivik.mysonicwall.dataLayer.models.products;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseRequest;

import java.util.List;

public class ProductDeleteRequest extends MSWBaseRequest {

    @SerializedName("prodsdeletelist")
    @Expose
    public List<ProductDelete> prodsdeletelist = null;

    public ProductDeleteRequest(String userId, String sessionId,
            String authKey, List<ProductDelete> list) {
        super(userId, sessionId, authKey);
        prodsdeletelist = list;
    }
}
