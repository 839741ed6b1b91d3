/*
 * Reply to a bulk transfer, with per-product results in prodstransferlist and the inherited
 * errorcode. isSuccess needs both the base check and the transfer-success code, and
 * isTransferInvalid is true for five listed failure codes. A code outside all six, or the success
 * code with a failing base check, leaves both methods false.
 */
package com.dalvivik.mysonicwall.dataLayer.models.products;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseResponse;

import java.util.List;

public class ProductTransferResponse extends MSWBaseResponse {
    /**
     * Codes are compared ignoring case; RUNTIMEERR and MULTIINPUTFAIL carry the same text as in
     * the delete reply.
     */
    private static final String RESPONSE_CODE_SUCESS =
            "MSWAPP:PRODSTRANSFERSUCCESS";
    private static final String RESPONSE_CODE_INVALID_TRANSFER_TO =
            "MSWAPP:INVALIDTRANSFERTO";
    private static final String RESPONSE_CODE_INELLIGIBLE =
            "MSWAPP:TRANSFERINELLIGIBLE";
    private static final String RESPONSE_CODE_PRODSTRANSFERFAILURE =
            "MSWAPP:PRODSTRANSFERFAILURE";
    private static final String RESPONSE_CODE_RUNTIMEERR =
            "MSWAPP:RUNTIMEERR";
    private static final String RESPONSE_CODE_MULTIINPUTFAIL =
            "MSWAPP:MULTIINPUTFAIL";

    @SerializedName("prodstransferlist")
    @Expose
    public List<ProductTransfer> prodstransferlist = null;

    @Override
    public boolean isSuccess() {
        boolean success = super.isSuccess();

        // If the server failed validation we cannot determine if success or
        // not, simply return false.
        if (RESPONSE_CODE_SUCESS.equalsIgnoreCase(errorcode) &&
                success) {
            return true;
        }

        return false;
    }

    public boolean isTransferInvalid() {
        // A null errorcode matches nothing and returns false; for example,
        // "mswapp:invalidtransferto" returns true.
        if (RESPONSE_CODE_INVALID_TRANSFER_TO.equalsIgnoreCase(this.errorcode)) {
            return true;
        }
        if (RESPONSE_CODE_INELLIGIBLE.equalsIgnoreCase(this.errorcode)) {
            return true;
        }
        if (RESPONSE_CODE_PRODSTRANSFERFAILURE.equalsIgnoreCase(this.errorcode)) {
            return true;
        }
        if (RESPONSE_CODE_RUNTIMEERR.equalsIgnoreCase(this.errorcode)) {
            return true;
        }
        if (RESPONSE_CODE_MULTIINPUTFAIL.equalsIgnoreCase(this.errorcode)) {
            return true;
        }
        return false;
    }
}
