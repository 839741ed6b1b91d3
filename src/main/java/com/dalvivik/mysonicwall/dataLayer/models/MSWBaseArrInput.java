package com.dalvivik.mysonicwall.dataLayer.models;

import com.google.gson.annotations.SerializedName;

/**
 App specific class models the response sent by MSW server
 */

public class MSWBaseArrInput {

    /**
     * One entry of the server's arrInput list. Only errorMessage is read, by MSWBaseResponse when
     * it builds a multi-input error.
     */
    @SerializedName("ErrorCode")
    public String errorCode;
    @SerializedName("ErrorControl")
    public String errorControl;
    @SerializedName("ErrorMessage")
    public String errorMessage;
}
