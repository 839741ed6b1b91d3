/*
 * Gson model for one product group, an id and a name, as listed in ProductGroupsResponse.
 */
package com.dalvivik.mysonicwall.dataLayer.models.registration;

import com.google.gson.annotations.SerializedName;

/**
 * A product group entry. The getters and setters use the lower-case field names.
 */
public class Arrproductgroup {

    @SerializedName("groupid")
    public String groupid;
    @SerializedName("groupname")
    public String groupname;

    public String getgroupid() {
        return groupid;
    }

    public void setgroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getgroupname() {
        return groupname;
    }

    public void setgroupname(String groupname) {
        this.groupname = groupname;
    }

    @Override
    public String toString() {
        return groupname;
    }
}
