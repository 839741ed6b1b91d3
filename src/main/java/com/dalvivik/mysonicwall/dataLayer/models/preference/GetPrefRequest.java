/*
 * Fetch request that needs nothing beyond the user, session and auth key that the base request
 * carries.
 */
package com.dalvivik.mysonicwall.dataLayer.models.preference;

import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseRequest;

/**
 * Request for the user's preferences.
 */
public class GetPrefRequest extends MSWBaseRequest {

    /**
     * Constructor.
     */
    public GetPrefRequest(String userId, String sessionId,
            String authKey) {
        super(userId, sessionId, authKey);
    }
}
