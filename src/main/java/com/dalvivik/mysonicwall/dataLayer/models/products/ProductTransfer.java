/*
 * One entry in a bulk product transfer: the serial number sent, and the result, comments and
 * comment description the server returns for it.
 */
package com.dalvivik.mysonicwall.dataLayer.models.products;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductTransfer {
    @SerializedName("serno")
    @Expose
    public String serno;

    @SerializedName("result")
    @Expose
    public String result;

    @SerializedName("comments")
    @Expose
    public String comments;

    @SerializedName("commentsdesc")
    @Expose
    public String commentsdesc;
}
