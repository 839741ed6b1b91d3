/*
 * Gson model of the renewal list reply: the MSWBaseResponse fields plus the user name and the
 * RenList array, read into RenewalService entries.
 */
package com.dalvivik.mysonicwall.dataLayer.models.renewals;

import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseResponse;

import java.util.ArrayList;
import java.util.List;

public class RenewalServiceResponse extends MSWBaseResponse {
    @SerializedName("username")
    public String username;

    /**
     * Starts as an empty list, so an instance built through its constructor does not begin with a
     * null list.
     */
    @SerializedName("RenList")
    public List<RenewalService> renewalServiceList = new ArrayList<>();
}
