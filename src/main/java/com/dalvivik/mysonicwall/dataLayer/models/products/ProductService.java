/*
 * One service on a product, read by Gson: name, expiry date and nodes as strings. serviceNumber
 * has no key annotation, so it maps only by its own name.
 */
package com.dalvivik.mysonicwall.dataLayer.models.products;

import com.google.gson.annotations.SerializedName;

public class ProductService {
    @SerializedName("SerName")
    public String serName;

    @SerializedName("ExpDate")
    public String expDate;

    @SerializedName("Nodes")
    public String nodes;

    public String serviceNumber;
}
