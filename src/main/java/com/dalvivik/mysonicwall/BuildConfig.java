package com.dalvivik.mysonicwall;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.dalvivik.mysonicwall";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "prod";
    public static final int VERSION_CODE = 14700;
    public static final String VERSION_NAME = "1.4.7";
    public static final Boolean ENABLE_PLAY_STORE = true;
    public static final String BASE_URL = "https://wsdl.vendor.example/api/";
    public static final String REGBASE_URL = "https://api.vendor.example/api/";
    public static final Boolean HTTP_SHOW_LOG = false;
    public static final Boolean ENABLE_FIREBASE_ANALYTICS = true;
    public static final Boolean ENABLE_FIREBASE_CRASHLITICS = false;
    public static final Boolean ENABLE_GOOGLE_ANALYTICS = true;
}
