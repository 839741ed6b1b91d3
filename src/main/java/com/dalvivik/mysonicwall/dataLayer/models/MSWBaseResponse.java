package com.dalvivik.mysonicwall.dataLayer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 App specific class models the response sent by MSW server
 */
public class MSWBaseResponse {

    private static final String RESPONSE_VALUE_OK = "OK";
    private static final String RESPONSE_VALUE_NOK = "NOK";

    // Error codes defined by the server
    private static final String ERROR_CODE_INVALID_SESSION_ID = "MSWAPP:INVALIDSESSIONID";
    private static final String ERROR_CODE_INVALID_BAD_AUTH = "MSWAPP:BADAUTH";
    private static final String ERROR_CODE_MIF = "MSWAPP:MULTIINPUTFAIL";
    private static final String RUNTIME_ERROR = "MSWAPP:RUNTIMEERR";

    /**
     * responsevalue and errorcode carry the older response style. operationStatus and msgCode
     * carry the REST style, checked by isRestApiSuccess and toAPIMSWError.
     */
    @SerializedName("responsevalue")
    public String responsevalue;
    /**
     * The alternate name also accepts the key with a trailing space, so either spelling fills
     * errorcode.
     */
    @SerializedName(value="errorcode", alternate="errorcode ")
    public String errorcode;
    @SerializedName("errormsg")
    public String errormsg;
    @SerializedName("errordesc")
    public String errordesc;

    @SerializedName("arrInput")
    public List<MSWBaseArrInput> arrInputList = new ArrayList<>();


    @Expose
    @SerializedName("operationStatus")
    public String operationStatus;
    @Expose
    @SerializedName("msgId")
    public String msgId;
    @Expose
    @SerializedName("msgCode")
    public String msgCode;
    @Expose
    @SerializedName("msgDesc")
    public String msgDesc;

    /**
     * Checks response value from Server
     *
     * @return true if the server sent OK
     */
    public boolean isSuccess() {
        // The comparison ignores case, and a null responsevalue gives false rather than throwing.
        if (RESPONSE_VALUE_OK.equalsIgnoreCase(this.responsevalue)) {
            return true;
        }

        return false;
    }

    public boolean isRestApiSuccess() {
        if (RESPONSE_VALUE_OK.equalsIgnoreCase(this.operationStatus)) {
            return true;
        }

        return false;
    }

    /**
     * Converts MSW error coming from server to MSWErros object for UI use.
     *
     * @return MSWErrors with appropriate errortype and error message
     */
    public MSWErrors toMSWError() {
        MSWErrors error = null;
        // errorcode must be non-null here, since a switch on a null String throws
        // NullPointerException.
        switch(errorcode) {
            case RUNTIME_ERROR:
                error = new MSWErrors(MSWErrors.Type.SERVER_ERROR, this.errordesc);
                break;
            case ERROR_CODE_MIF:
                // The message for a multi-input failure comes from arrInput, not from errordesc.
                error = new MSWErrors(MSWErrors.Type.MIF_ERROR, getMultipartErrorMessage());
                break;
            case ERROR_CODE_INVALID_BAD_AUTH:
            // An invalid session and bad auth both map to BAD_AUTH, which uses its default
            // message.
            case ERROR_CODE_INVALID_SESSION_ID:
                error = new MSWErrors(MSWErrors.Type.BAD_AUTH);
                break;
            default:
                error = new MSWErrors(MSWErrors.Type.INTERNAL_ERROR, this.errordesc);
                break;


        }
        return error;
    }

    /**
     * Converts MSW error coming from server to MSWErros object for UI use.
     *
     * @return MSWErrors with appropriate errortype and error message
     */
    public MSWErrors toAPIMSWError() {
        MSWErrors error = null;
        // A null msgCode is read as an unknown code, since a switch on a null String throws.
        switch(String.valueOf(msgCode)) {
            case RUNTIME_ERROR:
                error = new MSWErrors(MSWErrors.Type.SERVER_ERROR, this.msgDesc);
                break;
            case ERROR_CODE_MIF:
                error = new MSWErrors(MSWErrors.Type.MIF_ERROR, getMultipartErrorMessage());
                break;
            case ERROR_CODE_INVALID_BAD_AUTH:
            case ERROR_CODE_INVALID_SESSION_ID:
                error = new MSWErrors(MSWErrors.Type.BAD_AUTH);
                break;
            default:
                error = new MSWErrors(MSWErrors.Type.INTERNAL_ERROR, this.msgDesc);
                break;


        }
        return error;
    }



    /**
     * Checks if the server has returned bad auth error
     *
     * @return true if the server returned bad auth error
     */
    public boolean isBadAuth() {
        // The match is exact and case-sensitive. Only BADAUTH counts here, while toMSWError also
        // treats INVALIDSESSIONID as bad auth.
        if(ERROR_CODE_INVALID_BAD_AUTH.equals(this.errorcode)){
            return true;
        }
        return false;
    }
    /**
     * Gets the error messages out of arrInput Array from server response
     *
     * @return Single string containing server error message.
     */
    private String getMultipartErrorMessage() {
        // The messages are joined with no separator, then trimmed, and every period becomes a
        // comma. For example, "Bad serial." and "Expired." give "Bad serial,Expired,". An empty
        // list gives "", which MSWErrors replaces with the MIF default.
        StringBuffer errorMsgBuffer = new StringBuffer();
        for (MSWBaseArrInput arrInput : arrInputList) {
            errorMsgBuffer.append(arrInput.errorMessage);
        }
        return errorMsgBuffer.toString().trim().replace(".", ",");
    }

}
