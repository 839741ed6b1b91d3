package com.dalvivik.mysonicwall.dataLayer.models.registration;

import com.google.gson.annotations.SerializedName;

/**
 * A product group entry. The setters are named setCompanyId and setCompanyName but write groupid
 * and groupname.
 */
public class Arrproductgroup {

    @SerializedName("groupid")
    public String groupid;
    @SerializedName("groupname")
    public String groupname;

    public String getgroupid() {
        return groupid;
    }

    public void setCompanyId(String groupid) {
        this.groupid = groupid;
    }

    public String getgroupname() {
        return groupname;
    }

    public void setCompanyName(String groupname) {
        this.groupname = groupname;
    }

    /**
     * toString yields groupname so the list can be bound straight to a view.
     */
    @Override
    public String toString() {
        return groupname;
    }
}
