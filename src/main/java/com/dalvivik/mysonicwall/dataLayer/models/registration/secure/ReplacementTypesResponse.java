/*
 * Reply carrying the replacement options as ReplacementType entries from "repllist".
 */
package com.dalvivik.mysonicwall.dataLayer.models.registration.secure;

import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseResponse;

import java.util.ArrayList;
import java.util.List;

public class ReplacementTypesResponse extends MSWBaseResponse {

    /**
     * Starts empty, so a reply without "repllist" yields an empty list, not null.
     */
    @SerializedName("repllist")
    public List<ReplacementType> repllist = new ArrayList<>();

}
