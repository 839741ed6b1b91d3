/*
 * Content block of a product-group listing: the groups, their count and the serial number, as
 * parsed.
 */
package com.dalvivik.mysonicwall.dataLayer.models.registration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ListProductGroupsContentResponse {

    @SerializedName("arrproductgroup")
    public List<ListProductGroups> arrproductgroup = new ArrayList<ListProductGroups>();

    @SerializedName("groupcount")
    @Expose
    public String groupcount;

    @SerializedName("serialNumber")
    @Expose
    public String serialNumber;
}
