/*
 * Request body that records a competitive replacement. It sends product info, the replaced device
 * and two serials after the base credentials.
 */
package com.dalvivik.mysonicwall.dataLayer.models.registration.secure;

import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseRequest;

public class SaveCompetitiveReplacementRequest extends MSWBaseRequest {

    @SerializedName("prodinfo")
    public String prodInfo;

    @SerializedName("repldevice")
    public String replDevice;

    @SerializedName("serno")
    public String serialNo;

    @SerializedName("replserno")
    public String replSerNo;

    /**
     * The arguments after authKey map in order to prodinfo, repldevice, serno and replserno.
     * Swapping two of these strings still compiles, but it sends them under the wrong keys.
     */
    public SaveCompetitiveReplacementRequest(String userId, String sessionId, String authKey, String prodInfo, String replDevice, String serialNo, String replSerNo) {
        super(userId, sessionId, authKey);

        this.prodInfo = prodInfo;
        this.replDevice = replDevice;
        this.serialNo = serialNo;
        this.replSerNo = replSerNo;

    }

}
