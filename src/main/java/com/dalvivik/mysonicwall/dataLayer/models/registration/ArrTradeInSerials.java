/*
 * Gson model for one trade-in serial entry in a registration response, with every field kept as
 * the String sent by the server, including dates and flag-like values such as isLSG and selected;
 * nothing here parses or checks them.
 */
package com.dalvivik.mysonicwall.dataLayer.models.registration;

import com.google.gson.annotations.SerializedName;

public class ArrTradeInSerials {

    @SerializedName("isLSG")
    public String isLSG;
    @SerializedName("lsgMsg")
    public String lsgMsg;
    /**
     * The annotation maps the upper-case JSON key ID; the field name itself does not affect
     * parsing.
     */
    @SerializedName("ID")
    public String ID;
    @SerializedName("serialnumber")
    public String serialnumber;
    @SerializedName("productFamily")
    public String productFamily;
    @SerializedName("createdDate")
    public String createdDate;
    @SerializedName("expirationDate")
    public String expirationDate;
    @SerializedName("productLine")
    public String productLine;
    @SerializedName("name")
    public String name;
    @SerializedName("serialNumberName")
    public String serialNumberName;
    @SerializedName("selected")
    public String selected;
    @SerializedName("firmwareVersion")
    public String firmwareVersion;
    @SerializedName("registrationCode")
    public String registrationCode;

}
