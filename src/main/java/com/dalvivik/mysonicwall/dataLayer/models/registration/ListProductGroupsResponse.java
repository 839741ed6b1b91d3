/*
 * Response for the product-group listing that wraps its content block; isSuccess is answered by
 * the base class's isRestApiSuccess check.
 */
package com.dalvivik.mysonicwall.dataLayer.models.registration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseResponse;

public class ListProductGroupsResponse extends MSWBaseResponse {


    @SerializedName("content")
    @Expose
    public ListProductGroupsContentResponse content;


    @Override
    public boolean isSuccess() {
        return super.isRestApiSuccess();
    }
}
