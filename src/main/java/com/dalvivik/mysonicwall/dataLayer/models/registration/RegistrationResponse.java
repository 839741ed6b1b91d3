/*
 * Registration response holding the content block plus off-site and trade-in lists, which stay
 * null when their keys are absent; isSuccess uses the base class's isRestApiSuccess check.
 */
package com.dalvivik.mysonicwall.dataLayer.models.registration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseResponse;

import java.util.List;

public class RegistrationResponse extends MSWBaseResponse {

    @SerializedName("content")
    @Expose
    public RegistrationContentResponse content;

    @SerializedName("arrListOffSite")
    @Expose
    public List<ArrListOffSite> arrListOffSite = null;

    @SerializedName("arrTradeInSerials")
    @Expose
    public List<ArrTradeInSerials> arrTradeInSerials = null;

    @Override
    public boolean isSuccess() {
        return super.isRestApiSuccess();
    }
}
