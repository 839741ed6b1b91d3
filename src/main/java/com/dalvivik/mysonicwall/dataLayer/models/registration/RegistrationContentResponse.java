/*
 * Content block of a registration response, with every field a String as sent, including flag-like
 * values such as NFR, addressRequired and surveyPresent, which callers must compare as text. Its
 * keys match the first seventeen of ValidateSerialContentResponse, which adds four product flags
 * after inputType.
 */
package com.dalvivik.mysonicwall.dataLayer.models.registration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegistrationContentResponse {

    @SerializedName("authCode")
    @Expose
    public String authCode;
    /**
     * The JSON key NFR maps to nFR through the annotation; the field's own casing plays no part in
     * parsing.
     */
    @SerializedName("NFR")
    @Expose
    public String nFR;
    @SerializedName("userName")
    @Expose
    public String userName;
    @SerializedName("partnerName")
    @Expose
    public String partnerName;
    @SerializedName("serialNumber")
    @Expose
    public String serialNumber;
    @SerializedName("upgradeType")
    @Expose
    public String upgradeType;
    @SerializedName("productType")
    @Expose
    public String productType;
    @SerializedName("productFamily")
    @Expose
    public String productFamily;
    @SerializedName("productLine")
    @Expose
    public String productLine;
    @SerializedName("productID")
    @Expose
    public String productID;
    @SerializedName("termsConditions")
    @Expose
    public String termsConditions;
    @SerializedName("addressRequired")
    @Expose
    public String addressRequired;
    @SerializedName("surveyPresent")
    @Expose
    public String surveyPresent;
    @SerializedName("registerMessageCode")
    @Expose
    public String registerMessageCode;
    @SerializedName("validation")
    @Expose
    public String validation;
    @SerializedName("inputStatus")
    @Expose
    public String inputStatus;
    /**
     * Last field shared with ValidateSerialContentResponse; the two classes are not related by
     * inheritance, so a key added to one is not picked up by the other.
     */
    @SerializedName("inputType")
    @Expose
    public String inputType;
}
