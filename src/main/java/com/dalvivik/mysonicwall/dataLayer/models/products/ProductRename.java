/*
 * One entry in a bulk rename: the serial number and new name sent, with the server's result for
 * that product.
 */
package com.dalvivik.mysonicwall.dataLayer.models.products;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductRename {

    @SerializedName("serno")
    @Expose
    public String serno;

    @SerializedName("result")
    @Expose
    public String result;

    @SerializedName("newname")
    @Expose
    public String newname;
}
