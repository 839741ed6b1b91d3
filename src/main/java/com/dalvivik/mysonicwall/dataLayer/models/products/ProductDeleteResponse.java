/*
 * Parses the server's reply to a bulk delete, with per-product outcomes under prodsdeletelist and
 * an errorcode inherited from the base response. isSuccess narrows the base check to the single
 * delete-success code. isDeleteInvalid reports whether the code is one of nine listed failure
 * codes. Together they let a caller tell full success, a recognised failure and any other code
 * apart.
 */
package com.dalvivik.mysonicwall.dataLayer.models.products;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseResponse;

import java.util.List;

public class ProductDeleteResponse extends MSWBaseResponse {

    @SerializedName("prodsdeletelist")
    @Expose
    public List<ProductDelete> prodsdeletelist = null;

    /**
     * Server result codes, each compared ignoring case; the partial-success code counts as invalid
     * below, never as a success.
     */
    private static final String RESPONSE_CODE_SUCESS =
            "MSWAPP:PRODSDELETESUCCESS";

    private static final String RESPONSE_CODE_INVALID_INPUTFAIL =
            "MSWAPP:MULTIINPUTFAIL";
    private static final String RESPONSE_CODE_FAILURE =
            "MSWAPP:PRODSDELETEFAILURE";
    private static final String RESPONSE_CODE_PARTIALSUCCESS =
            "MSWAPP:PRODSDELETEPARTIALSUCCESS";
    private static final String RESPONSE_CODE_RUNTIMEERR =
            "MSWAPP:RUNTIMEERR";
    private static final String RESPONSE_CODE_INVALIDOWNER =
            "MSWAPP:INVALIDPRODOWNER";
    private static final String RESPONSE_CODE_INVALIDPRODUCTLIST =
            "MSWAPP:INVALIDPRODDELETELIST";
    private static final String RESPONSE_CODE_EMPTY =
            "MSWAPP:EMPTYPRODDELETELIST";
    private static final String RESPONSE_CODE_INVALIDDELETESER =
            "MSWAPP:INVALIDDELETESERNO";
    private static final String RESPONSE_CODE_DELETEINELLIGIBLE =
            "MSWAPP:DELETEINELLIGIBLE";


    @Override
    public boolean isSuccess() {
        // Both the base check and a case-insensitive match on the success code are required. For
        // example, errorcode "mswapp:prodsdeletesuccess" gives true when the base check passes,
        // and the same code gives false when the base check fails.
        boolean success = super.isSuccess();

        // If the server failed validation, we cannot determine if success or
        // not, simply return false.
        if (RESPONSE_CODE_SUCESS.equalsIgnoreCase(this.errorcode) &&
                success) {
            return true;
        }

            return false;
    }

    public boolean isDeleteInvalid() {
        // A null errorcode matches none of these codes and falls through to false.
        if (RESPONSE_CODE_INVALID_INPUTFAIL.equalsIgnoreCase(this.errorcode)) {
            return true;
        }
        if (RESPONSE_CODE_FAILURE.equalsIgnoreCase(this.errorcode)) {
            return true;
        }
        if (RESPONSE_CODE_PARTIALSUCCESS.equalsIgnoreCase(this.errorcode)) {
            return true;
        }
        if (RESPONSE_CODE_RUNTIMEERR.equalsIgnoreCase(this.errorcode)) {
            return true;
        }
        if (RESPONSE_CODE_INVALIDOWNER.equalsIgnoreCase(this.errorcode)) {
            return true;
        }
        if (RESPONSE_CODE_INVALIDPRODUCTLIST.equalsIgnoreCase(this.errorcode)) {
            return true;
        }
        if (RESPONSE_CODE_EMPTY.equalsIgnoreCase(this.errorcode)) {
            return true;
        }
        if (RESPONSE_CODE_INVALIDDELETESER.equalsIgnoreCase(this.errorcode)) {
            return true;
        }
        if (RESPONSE_CODE_DELETEINELLIGIBLE.equalsIgnoreCase(this.errorcode)) {
            return true;
        }
        return false;
    }
}
