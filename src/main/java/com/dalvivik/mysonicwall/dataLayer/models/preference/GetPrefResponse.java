/*
 * Gson fills three preference values from the privacy, betatester and renewaldays keys, all as
 * strings, so renewal days arrives as text rather than a number.
 */
package com.dalvivik.mysonicwall.dataLayer.models.preference;

import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseResponse;

/**
 * Response holding the user's preferences.
 */
public class GetPrefResponse extends MSWBaseResponse {

    public GetPrefResponse() {
    }

    @SerializedName("privacy")
    public String privacy;

    @SerializedName("betatester")
    public String betaTester;

    @SerializedName("renewaldays")
    public String renewalDays;
}
