/*
 * Response listing product groups and their count at top level rather than inside a content block;
 * the group list stays null when its key is absent.
 */
package com.dalvivik.mysonicwall.dataLayer.models.registration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseResponse;

import java.util.List;

public class ProductGroupsResponse extends MSWBaseResponse {

    @SerializedName("arrproductgroup")
    @Expose
    public List<Arrproductgroup> arrproductgroup = null;
    @SerializedName("groupcount")
    @Expose
    public String groupcount;

    @Override
    public boolean isSuccess() {
        return super.isSuccess();
    }
}
