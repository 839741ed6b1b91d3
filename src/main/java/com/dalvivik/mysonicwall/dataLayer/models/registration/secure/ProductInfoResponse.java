/*
 * Product details for one unit, which Gson maps from the reply's keys into public string fields.
 * Any key the reply omits leaves its field null, so readers must expect nulls.
 */
package com.dalvivik.mysonicwall.dataLayer.models.registration.secure;

import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseResponse;

public class ProductInfoResponse extends MSWBaseResponse {

    @SerializedName("prodid")
    public String prodId;

    @SerializedName("authcode")
    public String authCode;

    @SerializedName("descr")
    public String prodDesc;

    @SerializedName("prodfamily")
    public String prodFamily;

    @SerializedName("serno")
    public String serNo;

    @SerializedName("upgradetype")
    public String upgradeType;

}
