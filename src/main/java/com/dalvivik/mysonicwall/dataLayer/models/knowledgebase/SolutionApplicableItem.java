/*
 * One item that a knowledge-base solution applies to. The id fields are typed Object, so they take
 * whatever JSON value the server sends.
 */
package com.dalvivik.mysonicwall.dataLayer.models.knowledgebase;

import com.google.gson.annotations.SerializedName;

public class SolutionApplicableItem {
    @SerializedName("SolutionRowId")
    public Object solutionRowId;

    @SerializedName("Type")
    public String type;

    @SerializedName("Name")
    public String name;

    @SerializedName("ProductId")
    public Object productId;

    @SerializedName("Id")
    public Object id;
}
