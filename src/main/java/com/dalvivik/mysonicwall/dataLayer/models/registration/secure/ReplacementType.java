/*
 * One replacement option that pairs a type with its value. Gson fills it from "replacementtype"
 * and "replacementval", or code builds it through the constructor.
 */
package com.dalvivik.mysonicwall.dataLayer.models.registration.secure;

import com.google.gson.annotations.SerializedName;

public class ReplacementType {

    @SerializedName("replacementtype")
    public String replacementType;

    @SerializedName("replacementval")
    public String replacementValue;

    public ReplacementType(String replacementType, String replacementValue) {
        this.replacementType = replacementType;
        this.replacementValue = replacementValue;
    }

}
