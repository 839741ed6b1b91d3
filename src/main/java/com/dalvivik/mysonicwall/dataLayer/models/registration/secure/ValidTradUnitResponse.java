/*
 * Trade-in check reply that turns the no-valid-trade-in error code into a readable internal error.
 */
package com.dalvivik.mysonicwall.dataLayer.models.registration.secure;

import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseResponse;
import com.dalvivik.mysonicwall.dataLayer.models.MSWErrors;

public class ValidTradUnitResponse extends MSWBaseResponse {

    private static final String VALID_TRADE_IN = "MSWAPP:VALIDTRADEIN";
    private static final String NO_VALID_TRADE_IN = "MSWAPP:NOVALIDTRADEIN";

    /**
     * Matches errorcode ignoring case, whatever the success state. For example,
     * "mswapp:novalidtradein" becomes INTERNAL_ERROR with the trade-in message, while a null or
     * any other code falls through to the base mapping.
     */
    @Override
    public MSWErrors toMSWError() {

        if (NO_VALID_TRADE_IN.equalsIgnoreCase(super.errorcode)) {
            return new MSWErrors(MSWErrors.Type.INTERNAL_ERROR, "You don't have valid Trade-In");
        }
        else {
            return super.toMSWError();
        }
    }
}
