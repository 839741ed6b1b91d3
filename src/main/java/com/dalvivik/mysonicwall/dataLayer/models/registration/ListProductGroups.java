/*
 * Bare Gson model for one group id and name inside ListProductGroupsContentResponse, with no
 * accessors or toString.
 */
package com.dalvivik.mysonicwall.dataLayer.models.registration;

import com.google.gson.annotations.SerializedName;

public class ListProductGroups {
    @SerializedName("groupid")
    public String groupid;

    @SerializedName("groupname")
    public String groupname;
}
