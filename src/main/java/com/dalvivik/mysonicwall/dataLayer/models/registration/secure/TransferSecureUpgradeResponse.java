/*
 * Transfer reply that can tell a refused transfer apart from other failures.
 */
package com.dalvivik.mysonicwall.dataLayer.models.registration.secure;

import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseResponse;

public class TransferSecureUpgradeResponse extends MSWBaseResponse {

    private static final String ERROR_CANT_TRANSFER = "MSWAPP:CANNOTTRANSFERSECUREUPRADE";

    /**
     * True only when the base reports no success and errorcode equals ERROR_CANT_TRANSFER,
     * ignoring case; a null errorcode gives false.
     */
    public boolean isTransferFailure() {
        return  !super.isSuccess() && ERROR_CANT_TRANSFER.equalsIgnoreCase(super.errorcode);
    }

}
