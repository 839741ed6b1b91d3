/*
 * Request body for a knowledge-base search, holding the search term and a paging offset with the
 * base user, session and auth key.
 */
package com.dalvivik.mysonicwall.dataLayer.models.knowledgebase;

import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseRequest;

public class KBSearchRequest extends MSWBaseRequest {
    @SerializedName("Searchterm")
    public String searchterm;

    /**
     * The offset is sent as a JSON string rather than a number.
     */
    @SerializedName("offset")
    public String offset;

    public KBSearchRequest(String userId, String sessionId, String authKey, String searchTerm, String offset) {
        super(userId, sessionId, authKey);
        this.searchterm = searchTerm;
        this.offset = offset;
    }
}
