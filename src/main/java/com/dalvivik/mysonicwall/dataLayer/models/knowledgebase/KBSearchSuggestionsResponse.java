/*
 * Reply to a suggestion request, listing titles read from "arrData". It keeps the base success
 * check unchanged.
 */
package com.dalvivik.mysonicwall.dataLayer.models.knowledgebase;

import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseResponse;

import java.util.ArrayList;
import java.util.List;

public class KBSearchSuggestionsResponse extends MSWBaseResponse {

    @SerializedName("arrData")
    public List<KBTitleData> mKBTitleDataList;

    /**
     * The list starts empty so that a missing "arrData" does not leave it null.
     */
    public KBSearchSuggestionsResponse() {
        mKBTitleDataList = new ArrayList<>();
    }
}
