/*
 * Gson model pairing a location id with its name, read from the JSON keys locid and locname.
 */
package com.dalvivik.mysonicwall.dataLayer.models.registration;

import com.google.gson.annotations.SerializedName;

public class OffsiteLocationNew {
    @SerializedName("locid")
    public String locid;

    @SerializedName("locname")
    public String locname;

    /**
     * The location spinner shows locname.
     */
    @Override
    public String toString() {
        return locname;
    }
}
