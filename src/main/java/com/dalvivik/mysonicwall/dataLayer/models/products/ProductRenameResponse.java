/*
 * Reply to a bulk rename, with per-product results in prodsrenamelist. isSuccess requires the
 * full-success code on top of the base check, while isPartiallySuccess looks only at the
 * partial-success code and ignores the base check.
 */
package com.dalvivik.mysonicwall.dataLayer.models.products;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseResponse;

import java.util.List;

public class ProductRenameResponse extends MSWBaseResponse {

    @SerializedName("prodsrenamelist")
    @Expose
    public List<ProductRename> prodsrenamelist = null;

    private static final String RESPONSE_CODE_SUCESS =
            "MSWAPP:PRODSRENAMESUCCESS";

    private static final String RESPONSE_CODE_PARTIALLY_SUCCESS =
            "MSWAPP:PRODSRENAMEPARTIALSUCCESS";

    @Override
    public boolean isSuccess() {
        boolean success = super.isSuccess();

        // If the server failed validation, we cannot determine if success or
        // not, simply return false.
        if (RESPONSE_CODE_SUCESS.equalsIgnoreCase(this.errorcode) &&
                success) {
            return true;
        }

        return false;
    }

    public boolean isPartiallySuccess() {
        // A partial success is never counted by isSuccess, which needs the full-success code.
        if (RESPONSE_CODE_PARTIALLY_SUCCESS.equalsIgnoreCase(errorcode)) {
            return true;
        }
        return false;
    }

}
