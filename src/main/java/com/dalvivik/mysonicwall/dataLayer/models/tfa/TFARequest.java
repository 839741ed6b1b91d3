/*
 * Request body for the TFA call: the userId, sessionId and userAuth fields set through
 * MSWBaseRequest, plus the entered code and the chosen authentication mode.
 */
package com.dalvivik.mysonicwall.dataLayer.models.tfa;

import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseRequest;

public class TFARequest extends MSWBaseRequest {

    @SerializedName("TFACode")
    public String tfaCode;

    @SerializedName("authmode")
    public String authMode;

    /**
     * tfaMode is stored in authMode and is sent under the JSON key authmode.
     */
    public TFARequest(String userId, String sessionId, String userAuth, String tfaCode, String tfaMode) {
        super(userId, sessionId, userAuth);

        this.tfaCode = tfaCode;
        this.authMode = tfaMode;
    }
}
