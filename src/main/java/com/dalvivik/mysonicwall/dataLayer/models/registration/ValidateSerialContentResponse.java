/*
 * Content block returned when validating a serial number, parsed by Gson. It shares its first
 * seventeen keys with RegistrationContentResponse and adds the flags isAWSProduct, isWCMProduct,
 * isBundelCSC and isZTApplies; ValidateSerialNoResponse reads upgradeType from it.
 */
package com.dalvivik.mysonicwall.dataLayer.models.registration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ValidateSerialContentResponse {

    @SerializedName("authCode")
    @Expose
    public String authCode;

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

    /**
     * Compared case-insensitively with SECUREUPGRADE and SECUREUPGRADEPLUS by
     * ValidateSerialNoResponse.isUpgradeTypeSecure.
     */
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

    @SerializedName("inputType")
    @Expose
    public String inputType;

    /**
     * isAWSProduct and isWCMProduct are Boolean objects that are null when the key is missing, so
     * using one directly in an if without a null check throws NullPointerException on unboxing.
     */
    @SerializedName("isAWSProduct")
    @Expose
    public Boolean isAWSProduct;

    @SerializedName("isWCMProduct")
    @Expose
    public Boolean isWCMProduct;

    /**
     * isBundelCSC and isZTApplies are Strings, unlike the two Boolean flags above, so they are
     * compared as text; only the annotation value must match the JSON key.
     */
    @SerializedName("isBundelCSC")
    @Expose
    public String isBundelCSC;

    @SerializedName("isZTApplies")
    @Expose
    public String isZTApplies;

}
