/*
 * Reply type of the TFA call: its data fields come from MSWBaseResponse, and it names several
 * MSWAPP status codes for TFA and authentication as private constants.
 */
package com.dalvivik.mysonicwall.dataLayer.models.tfa;

import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseResponse;

public class TFAResponse extends MSWBaseResponse {

    private static final String TFA_EMAIL_EXPIRED = "MSWAPP:TFAEMAILEXPIRED";
    private static final String TFA_EMAIL_AUTH_FAIL = "MSWAPP:TFAEMAILAUTHFAIL";
    private static final String TFA_INVALID_AUTH_MODE = "MSWAPP:INVALIDAUTHMODE";
    private static final String MIF_BAD_AUTH = "MSWAPP:BADAUTH";
    private static final String MIF_INVALID_TFA = "MSWAPP:INVALIDTFA";


}
