/*
 * Gson model of one registered product from a product list. Every value is kept as a string except
 * a numeric id and a nested list of services. Both the getter and toString return the friendly
 * name, so the object shows that name wherever it is turned into text.
 */
package com.dalvivik.mysonicwall.dataLayer.models.products;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Product {
    public Product() {

    }

    public String getfrinedlyName() {
        return friendlyName;
    }

    /**
     * Yields null if FName was absent or null in the JSON.
     */
    @Override
    public String toString() {
        return friendlyName;
    }

    @SerializedName(value="RegDate")
    public String regDate;

    @SerializedName(value="isowner")
    public String isowner;

    @SerializedName(value="firmstatus")
    public String firmStatus;

    @SerializedName(value="ProdFamily")
    public String prodFamily;

    @SerializedName(value="releasenotes")
    public String releaseNotesUrl;

    @SerializedName(value="reqfirmver")
    public String reqFirmVer;

    @SerializedName(value="iseprs")
    public String iseprs;

    @SerializedName(value="ProdName")
    public String prodName;

    @SerializedName(value="nfr")
    public String nfr;

    /**
     * This field has no SerializedName, so Gson matches it only by its own name, prodId; a JSON
     * number fills it, and otherwise it stays 0.0.
     */
    public double prodId;

    @SerializedName(value="FName")
    public String friendlyName;

    @SerializedName(value="FirmVer")
    public String firmwareVersion;

    @SerializedName(value="Owner")
    public String prodOwner;

    @SerializedName(value="promoid")
    public String promoid;

    @SerializedName(value="activepromo")
    public String activepromo;

    @SerializedName(value="srlnostatus")
    public String srlnoStatus;

    @SerializedName(value="resname")
    public String resname;

    @SerializedName(value="regcode")
    public String regcode;

    @SerializedName(value="ownername")
    public String ownername;

    @SerializedName(value="displaykeyset")
    public String displaykeyset;

    @SerializedName(value="removeassoc")
    public String removeassoc;

    @SerializedName(value="SerNo")
    public String serialNumber;

    @SerializedName(value="Status")
    public String status;

    @SerializedName(value="firmtext")
    public String firmText;

    @SerializedName(value="prodgroupname")
    public String prodgroupname;

    @SerializedName(value="prodgroupid")
    public String prodgroupid;

    @SerializedName(value="issuename")
    public String issuename;

    @SerializedName(value="deletedm")
    public String deletedm;

    @SerializedName(value="assocname")
    public String assocname;

    @SerializedName(value="ProdLine")
    public String prodLine;

    /**
     * Services come from the serviceList key; the list is created empty before parsing.
     */
    @SerializedName(value="serviceList")
    public List<ProductService> productServiceList = new ArrayList<>();

}
