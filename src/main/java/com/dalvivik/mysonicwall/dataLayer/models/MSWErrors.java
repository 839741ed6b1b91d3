/*
 * Pairs an error type with the message shown for it. Each Type carries a numeric code and a
 * default text, and either constructor falls back to that text, so a built error always has a
 * non-empty message.
 */
package com.dalvivik.mysonicwall.dataLayer.models;

import android.text.TextUtils;

/**
 * Application specific error class used by the UI
 */
public class MSWErrors {

    private String errorMessage = null;
    private Type errorType;

    public enum Type {

        NO_NETWORK_CONNECTION(10, "No Network!! \n Please check your network settings"),
        FAILURE(20, "Please try again"),
        INTERNAL_ERROR(30, "Parsing Error, Please Try Again"),
        SERVER_ERROR(40, "There was an error connecting to the backend server.\n Please try again later"),
        BAD_AUTH(50, "Your session has expired.\n Please log back in."),
        APP_ERROR(60, "Application Error \n Please check the inputs"),
        MIF_ERROR(70, "Multi Input Error"),
        OBSELETE_APP(80, "Please update the app. Its outdated.");

        private int value;
        private String defaultMsg;

        Type(int value, String defaultMsg) {
            this.value = value;
            this.defaultMsg = defaultMsg;
        }

        /**
         * Returns the numeric code, which runs from 10 to 80 in steps of ten.
         */
        public int getValue(){
            return value;
        }

    }

    public MSWErrors(Type errorType) {
        this.errorType = errorType;
        errorMessage = errorType.defaultMsg;
    }

    /**
     * A null or empty message is replaced by the type's default, so MSWBaseResponse can pass a
     * missing server description straight through.
     */
    public MSWErrors(Type errorType, String errorMessage) {
        this.errorType = errorType;
        this.errorMessage = TextUtils.isEmpty(errorMessage) ? errorType.defaultMsg : errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Type getErrorType() {
        return errorType;
    }

}
