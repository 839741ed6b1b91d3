/*
 * Reply that lists the available secure upgrades, read from the "sulist" array.
 */
package com.dalvivik.mysonicwall.dataLayer.models.registration.secure;

import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseResponse;

import java.util.ArrayList;
import java.util.List;

public class GetAvailableSecureUpgradeResponse extends MSWBaseResponse {

    /**
     * Starts empty, so a reply that omits "sulist" leaves an empty list rather than null.
     */
    @SerializedName("sulist")
    public List<Sulist> sulistList = new ArrayList<>();

}
