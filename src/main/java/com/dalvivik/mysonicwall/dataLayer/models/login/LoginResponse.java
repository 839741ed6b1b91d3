/*
 * Login reply holding the user's identity, the session ID and token that later requests pass to
 * the base request, and account flags sent as strings. Its error mapping adds one case to the base
 * mapping: the obsolete-app code becomes a dedicated error type, and every other code goes through
 * the base response.
 */
package com.dalvivik.mysonicwall.dataLayer.models.login;

import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseResponse;
import com.dalvivik.mysonicwall.dataLayer.models.MSWErrors;

public class LoginResponse extends MSWBaseResponse {
    private static final String BAD_LOGIN = "MSWAPP:" + "BADLOGIN";
    private static final String OBSELET_APP = "MSWAPP:" + "OBSELETEAPP";
    private static final String EMPTY_DECRYPT_PASSWORD = "MSWAPP:" + "EMPTYDECRYPTPWD" ;
    private static final String MIF_APPNAME = "MSWAPP:" + "INVALIDAPPNAME";
    private static final String MIF_APPVER = "MSWAPP:" + "INVALIDAPPVER";
    private static final String MIF_CARRIER = "MSWAPP:" + "INVALIDCARRIER";
    private static final String MIF_UUID = "MSWAPP:" + "INVALIDUUID";
    private static final String MIF_USERNAME = "MSWAPP:" + "INVALIDUSERNAME";
    private static final String MIF_DEVICENAME = "MSWAPP:" + "INVALIDDEVICENAME";
    private static final String MIF_LOCAL = "MSWAPP:" + "INVALIDLOCALE";
    private static final String MIF_PASSWORD = "MSWAPP:" + "INVALIDPASSWORD";
    private static final String MIF_SIGNAL = "MSWAPP:" + "INVALIDSIGNAL";
    private static final String SESSION_FAILURE = "MSWAPP:" + "SETSESSIONFAIL";

    @SerializedName("Email")
    public String email;

    @SerializedName("token")
    public String token;

    @SerializedName("sessionID")
    public String sessionID;

    @SerializedName("hint")
    public String hint;

    /**
     * The JSON key is "UserName", but the value is stored as userId, which callers likely pass as
     * the userId of later requests.
     */
    @SerializedName("UserName")
    public String userId;

    /**
     * This flag and the ones below arrive as strings, not booleans, so callers must compare the
     * text themselves.
     */
    @SerializedName("isnotify")
    public String isnotify;

    @SerializedName("fullName")
    public String fullName;

    @SerializedName("ispartner")
    public String ispartner;

    @SerializedName("TFA")
    public String tFA;

    @SerializedName("ApplicationName")
    public String applicationName;

    @SerializedName("renewaldays")
    public String renewaldays;

    @SerializedName("EnvType")
    public String environmentType;


    /**
     * Turns errorcode into an MSWErrors value, handling only the obsolete-app code here and
     * leaving every other code to the base mapping.
     */
    @Override
    public MSWErrors toMSWError() {
        // errorcode must be non-null here, because a switch on a null String throws a
        // NullPointerException.
        switch (errorcode) {
            case OBSELET_APP: {
                return new MSWErrors(MSWErrors.Type.OBSELETE_APP);
            }
            // Every code other than "MSWAPP:OBSELETEAPP", including the bad-login and
            // invalid-field codes, falls through to the base mapping.
            default:
                return super.toMSWError();
        }
    }
}
