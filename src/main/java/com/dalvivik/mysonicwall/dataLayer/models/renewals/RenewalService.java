/*
 * Gson model for one renewable service in a renewal list reply, mapping the server's capitalized
 * JSON keys onto public fields.
 */
package com.dalvivik.mysonicwall.dataLayer.models.renewals;

import com.google.gson.annotations.SerializedName;

public class RenewalService {
    @SerializedName("ExpDateStr")
    public String expDate;

    @SerializedName("FriendlyName")
    public String friendlyName;

    @SerializedName("ProdID")
    public String prodID;

    @SerializedName("SerialNo")
    public String serialNo;

    @SerializedName("ServiceID")
    public String serviceID;

    @SerializedName("ServiceName")
    public String serviceName;

    public String userId;
}
