/*
 * One title entry shared by the suggestion and title replies, with display name and the two
 * product name fields.
 */
package com.dalvivik.mysonicwall.dataLayer.models.knowledgebase;

import com.google.gson.annotations.SerializedName;

public class KBTitleData {
    @SerializedName("DisplayName")
    public String displayName;

    @SerializedName("ProductName")
    public String productName;

    @SerializedName("SiebelProductName")
    public String siebelProductName;
}
