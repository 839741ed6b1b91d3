/*
 * One entry in a product delete exchange: the serial number sent, plus the result and comments the
 * server reports back for that product.
 */
package com.dalvivik.mysonicwall.dataLayer.models.products;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductDelete {

    @SerializedName("serno")
    @Expose
    public String serno;

    @SerializedName("result")
    @Expose
    public String result;

    @SerializedName("comments")
    @Expose
    public String comments;
}
