/*
 * Holds the user name, session id and auth key that a request carries, and Gson writes them under
 * the keys UserName, sessionid and authkey.
 */
package com.dalvivik.mysonicwall.dataLayer.models;

import com.google.gson.annotations.SerializedName;

/**
 * App specific class as a base for all server requests
 */
public class MSWBaseRequest {

    @SerializedName("authkey")
    protected String authkey;
    @SerializedName("UserName")
    protected String userId;
    @SerializedName("sessionid")
    protected String sessionid;

    /**
     * The arguments come in the order user, session, key.
     */
    public MSWBaseRequest(String userId, String sessionId, String authKey) {
        this.authkey = authKey;
        this.userId = userId;
        this.sessionid = sessionId;
    }
}
