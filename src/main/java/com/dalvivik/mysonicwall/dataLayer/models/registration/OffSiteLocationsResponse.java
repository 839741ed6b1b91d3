/*
 * Response carrying off-site locations under the JSON key OffSiteList; the list starts empty, so
 * an absent key yields zero entries rather than null.
 */
package com.dalvivik.mysonicwall.dataLayer.models.registration;

import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseResponse;

import java.util.ArrayList;
import java.util.List;

public class OffSiteLocationsResponse extends MSWBaseResponse {

    @SerializedName("OffSiteList")
    public List<OffsiteLocationNew> offSiteList = new ArrayList<>();
}
