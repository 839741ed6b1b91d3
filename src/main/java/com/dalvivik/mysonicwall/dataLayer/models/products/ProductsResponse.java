/*
 * Reply listing products under ProdList, created empty before parsing. It also carries two pairs
 * of delete and transfer message texts, keyed with the DM and EPRS prefixes, plus a username.
 */
package com.dalvivik.mysonicwall.dataLayer.models.products;

import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseResponse;

import java.util.ArrayList;
import java.util.List;

public class ProductsResponse extends MSWBaseResponse {

    @SerializedName(value="ProdList")
    public List<Product> prodList = new ArrayList<>();

    @SerializedName(value="DMDeleteMessage")
    public String dMDeleteMessage;

    @SerializedName(value="DMTransferMessage")
    public String dMTransferMessage;

    @SerializedName(value="EPRSDeleteMessage")
    public String ePRSDeleteMessage;

    @SerializedName(value="EPRSTransferMessage")
    public String ePRSTransferMessage;

    @SerializedName(value="username")
    public String username;
}
