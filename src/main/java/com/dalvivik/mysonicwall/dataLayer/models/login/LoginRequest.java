/*
 * Login request body, unlike the other requests, it does not extend the base request because no
 * session exists yet. It carries app, device and carrier details, the user's credentials, a device
 * token and a signal value, each under the exact JSON key in its annotation.
 */
package com.dalvivik.mysonicwall.dataLayer.models.login;

import com.google.gson.annotations.SerializedName;

public class LoginRequest {
    @SerializedName("AppName")
    public String appName;

    @SerializedName("AppVer")
    public String appVer;

    @SerializedName("Carrier")
    public String carrier;

    /**
     * The Java names such as uUID, oEMCode and oSVer are lower-cased forms of the keys, and the
     * key spellings are what the server sees.
     */
    @SerializedName("UUID")
    public String uUID;

    @SerializedName("devicetoken")
    public String devicetoken;

    @SerializedName("OEMCode")
    public String oEMCode;

    @SerializedName("UserName")
    public String userName;

    @SerializedName("DeviceName")
    public String deviceName;

    @SerializedName("OSVer")
    public String oSVer;

    @SerializedName("Locale")
    public String locale;

    @SerializedName("Password")
    public String password;

    @SerializedName("Signal")
    public String signal;

    /**
     * There are twelve String parameters in a fixed order, so a swapped argument still compiles
     * and would send a value under the wrong key. For example, passing the user name in the device
     * name slot puts it under "DeviceName".
     */
    public LoginRequest(String appName, String appVer, String carrier, String UUID, String deviceToken, String OEMCode, String userName, String deviceName, String OSVer, String locale, String password, String signal) {
        this.appName = appName;
        this.appVer = appVer;
        this.carrier = carrier;
        this.uUID = UUID;
        this.devicetoken = deviceToken;
        this.oEMCode = OEMCode;
        this.userName = userName;
        this.deviceName = deviceName;
        this.oSVer = OSVer;
        this.locale = locale;
        this.password = password;
        this.signal = signal;
    }
}
