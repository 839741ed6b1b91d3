/*
 * Holds one policy-server entry parsed by Gson, with the JSON keys PolicyServerUrl, DisplayName
 * and ttserverfqdnurl mapped to fields by @SerializedName. Code that renders the object through
 * toString shows its display name.
 */
package com.dalvivik.mysonicwall.dataLayer.models.registration;

import com.google.gson.annotations.SerializedName;

public class ArrPolicyServerResult {

    @SerializedName("PolicyServerUrl")
    public String policyServerUrl;
    @SerializedName("DisplayName")
    public String displayName;
    @SerializedName("ttserverfqdnurl")
    public String ttserverfqdnurl;

    public String getPolicyServerUrl() {
        return policyServerUrl;
    }

    public void setPolicyServerUrl(String policyServerUrl) {
        this.policyServerUrl = policyServerUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getTtserverfqdnurl() {
        return ttserverfqdnurl;
    }

    public void setTtserverfqdnurl(String ttserverfqdnurl) {
        this.ttserverfqdnurl = ttserverfqdnurl;
    }

    @Override
    public String toString() {
        return displayName;
    }
}
