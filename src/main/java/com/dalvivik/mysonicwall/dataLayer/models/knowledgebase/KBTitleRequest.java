/*
 * Request body for the title list. It carries only the base user, session and auth key plus a
 * search term.
 */
package com.dalvivik.mysonicwall.dataLayer.models.knowledgebase;

import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseRequest;

public class KBTitleRequest extends MSWBaseRequest {

    /**
     * The constructor never sets this, so it is sent empty unless a caller assigns it afterwards.
     */
    public String searchterm = "";

    public KBTitleRequest(String userId, String sessionId, String authKey) {
        super(userId, sessionId, authKey);
    }
}
