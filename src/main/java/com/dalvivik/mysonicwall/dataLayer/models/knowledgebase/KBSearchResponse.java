/*
 * Reply to a knowledge-base search, carrying paging data and the list of matching records. Success
 * needs both the base check and a specific success code.
 */
package com.dalvivik.mysonicwall.dataLayer.models.knowledgebase;

import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseResponse;

import java.util.ArrayList;
import java.util.List;

public class KBSearchResponse extends MSWBaseResponse {
    /** Success response pattern **/
    private static final String ERROR_CODE_KB_SEARCH_SUCCESS = "MSWAPP:KBSEARCHSUCCESS";

    /**
     * This is typed Object, so Gson builds whatever JSON shape arrives, such as a string, map or
     * list.
     */
    @SerializedName("SpellingSuggestion")
    public Object spellingSuggestion;

    /**
     * The numeric fields are boxed, so they stay null when the key is missing rather than reading
     * as 0.
     */
    @SerializedName("TotalRecordCount")
    public Integer totalRecordCount;

    @SerializedName("StartIndex")
    public Integer startIndex;

    @SerializedName("TimeTaken")
    public Float timeTaken;

    @SerializedName("Records")
    public List<KBSearchRecord> mKBSearchRecords;

    /**
     * This keeps the record list empty instead of null when "Records" is absent.
     */
    public KBSearchResponse() {
        mKBSearchRecords = new ArrayList<KBSearchRecord>();
    }

    /**
     * Both conditions must hold. If the base check passes but errorcode is "MSWAPP:KBSEARCHFAIL",
     * the result is false, while "mswapp:kbsearchsuccess" passes because the comparison ignores
     * case. A null errorcode yields false, not an exception.
     */
    @Override
    public boolean isSuccess() {
        return super.isSuccess() && ERROR_CODE_KB_SEARCH_SUCCESS.equalsIgnoreCase(errorcode);
    }
}
