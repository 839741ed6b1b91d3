/*
 * Reply holding the secure upgrade terms text from the "terms" key; the text is null if the reply
 * omits that key.
 */
package com.dalvivik.mysonicwall.dataLayer.models.registration.secure;

import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseResponse;

public class SecureUpgradeTermsResponse extends MSWBaseResponse {

    @SerializedName("terms")
    public String secureUpgradeTerms;

}
