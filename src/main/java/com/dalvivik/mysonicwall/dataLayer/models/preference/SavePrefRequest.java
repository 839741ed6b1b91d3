/*
 * Save request using the same three JSON keys that the fetch response reads, so a fetched value
 * can be sent back unchanged.
 */
package com.dalvivik.mysonicwall.dataLayer.models.preference;

import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseRequest;

/**
 * Request to save the user's preferences.
 */
public class SavePrefRequest extends MSWBaseRequest {

    public SavePrefRequest(String userId, String sessionId,
            String authKey, String betaTesterVal,
            String privacyVal, String renewalDays) {
        // Parameters run beta tester, then privacy, then renewal days, which differs from the
        // field order, so callers must pass them in that sequence.
        super(userId, sessionId, authKey);
        this.betaTester = betaTesterVal;
        this.privacy = privacyVal;
        this.renewalDays = renewalDays;
    }

    @SerializedName("privacy")
    public String privacy;

    @SerializedName("betatester")
    public String betaTester;

    @SerializedName("renewaldays")
    public String renewalDays;
}
