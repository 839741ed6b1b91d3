/*
 * Bulk rename request: the base request supplies user, session and auth key, and the given list of
 * ProductRename entries goes out as prodsrenamelist.
 */
package com.dalvivik.mysonicwall.dataLayer.models.products;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseRequest;

import java.util.List;

public class ProductRenameRequest extends MSWBaseRequest {

    @SerializedName("prodsrenamelist")
    @Expose
    private List<ProductRename> prodsrenamelist = null;

    public ProductRenameRequest(String userId, String sessionId,
            String authKey, List<ProductRename> list) {
        super(userId, sessionId, authKey);
        prodsrenamelist = list;
    }
}
