/*
 * Request body for search suggestions while a term is typed, adding the search term to the base
 * user, session and auth key.
 */
package com.dalvivik.mysonicwall.dataLayer.models.knowledgebase;

import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseRequest;

public class KBSearchSuggestionsRequest extends MSWBaseRequest {

    /**
     * It has no annotation, so the JSON key is the field name "searchterm".
     */
    public String searchterm = "";

    public KBSearchSuggestionsRequest(String userId,
                                      String sessionId, String authKey, String searchterm) {
        super(userId, sessionId, authKey);
        this.searchterm = searchterm;
    }
}
