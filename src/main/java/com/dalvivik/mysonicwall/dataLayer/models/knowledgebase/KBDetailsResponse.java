/*
 * Reply carrying one article's title, resolution text and the items the solution applies to.
 * Success also covers the case where the server reports that the article details are empty.
 */
package com.dalvivik.mysonicwall.dataLayer.models.knowledgebase;

import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseResponse;

import java.util.ArrayList;
import java.util.List;

public class KBDetailsResponse extends MSWBaseResponse {
    private static final String RESPONSE_KB_EMPTY =
            "MSWAPP:" + "KBDETAILEMPTY";

    @SerializedName("Title")
    public String title;

    @SerializedName("Resolution")
    public String resolution;

    @SerializedName("SolutionApplicableItems")
    public List<SolutionApplicableItem> solutionApplicableItems;

    /**
     * The list starts empty so that a reply without "SolutionApplicableItems" does not leave the
     * field null.
     */
    public KBDetailsResponse() {
        solutionApplicableItems = new ArrayList<SolutionApplicableItem>();
    }

    /**
     * True if the base check passes or errorcode equals the empty-details code. An empty article
     * therefore counts as success, and callers may see null title and resolution.
     */
    @Override
    public boolean isSuccess() {
        return super.isSuccess() || RESPONSE_KB_EMPTY.equals(errorcode);
    }
}
