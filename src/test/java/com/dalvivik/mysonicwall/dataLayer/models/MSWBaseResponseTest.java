/*
 * Checks how a parsed backend reply becomes the error the user is shown. Each case builds a reply
 * with Gson from inline JSON, then compares the error type and message of the result. One test
 * covers replies with responsevalue/errorcode/errordesc fields and toMSWError. The other covers
 * replies with operationStatus/msgCode/msgDesc fields and toAPIMSWError.
 */
package com.dalvivik.mysonicwall.dataLayer.models;

import com.dalvivik.mysonicwall.TestApp;
import com.dalvivik.mysonicwall.dataLayer.models.login.LoginResponse;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Backend error codes (as the reply's JSON carries them) to the error type and message the user sees. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MSWBaseResponseTest {
    /**
     * Gson keeps no state between calls, so one shared instance serves every case.
     */
    private static final Gson GSON = new Gson();

    @Test
    public void errorCodesMapToTypesAndMessages() {
        assertError(MSWErrors.Type.SERVER_ERROR, "Backend down", read("MSWAPP:RUNTIMEERR", "Backend down").toMSWError());
        assertError(MSWErrors.Type.INTERNAL_ERROR, "No such unit", read("MSWAPP:NOUNIT", "No such unit").toMSWError());
        // An empty errordesc is replaced by a fixed parsing-error message rather than passed
        // through blank.
        assertError(MSWErrors.Type.INTERNAL_ERROR, "Parsing Error, Please Try Again", read("MSWAPP:NOUNIT", "").toMSWError());
        MSWBaseResponse multi = GSON.fromJson("{\"responsevalue\":\"NOK\",\"errorcode\":\"MSWAPP:MULTIINPUTFAIL\","
                + "\"arrInput\":[{\"ErrorMessage\":\"Bad serial.\"},{\"ErrorMessage\":\"Expired.\"}]}", MSWBaseResponse.class);
        // Each ErrorMessage loses its trailing period and gains a comma, so "Bad serial." and
        // "Expired." join into "Bad serial,Expired,".
        assertError(MSWErrors.Type.MIF_ERROR, "Bad serial,Expired,", multi.toMSWError());

        MSWBaseResponse badAuth = read("MSWAPP:BADAUTH", "ended");
        MSWBaseResponse invalidSession = read("MSWAPP:INVALIDSESSIONID", "ended");
        assertTrue(badAuth.isBadAuth());
        // INVALIDSESSIONID is not counted as bad auth by isBadAuth, yet both codes produce the
        // same BAD_AUTH error and message below.
        assertFalse(invalidSession.isBadAuth());
        assertFalse(badAuth.isSuccess());
        assertError(MSWErrors.Type.BAD_AUTH, "Your session has expired.\n Please log back in.", badAuth.toMSWError());
        assertError(MSWErrors.Type.BAD_AUTH, "Your session has expired.\n Please log back in.", invalidSession.toMSWError());

        // The obsolete-app code is parsed into LoginResponse and converted by that class's
        // toMSWError.
        LoginResponse obsolete = GSON.fromJson("{\"responsevalue\":\"NOK\",\"errorcode\":\"MSWAPP:OBSELETEAPP\",\"errordesc\":\"x\"}", LoginResponse.class);
        assertError(MSWErrors.Type.OBSELETE_APP, "Please update the app. Its outdated.", obsolete.toMSWError());
    }

    @Test
    public void restCodesMapToTypesAndMessages() {
        MSWBaseResponse runtime = GSON.fromJson("{\"operationStatus\":\"NOK\",\"msgCode\":\"MSWAPP:RUNTIMEERR\",\"msgDesc\":\"Backend down\"}", MSWBaseResponse.class);
        MSWBaseResponse other = GSON.fromJson("{\"operationStatus\":\"NOK\",\"msgCode\":\"MSWAPP:SERIALAUTHMISMATCH\",\"msgDesc\":\"Mismatch\"}", MSWBaseResponse.class);
        MSWBaseResponse ok = GSON.fromJson("{\"operationStatus\":\"OK\",\"msgCode\":\"MSWAPP:VALID\"}", MSWBaseResponse.class);
        assertFalse(runtime.isRestApiSuccess());
        assertTrue(ok.isRestApiSuccess());
        assertError(MSWErrors.Type.SERVER_ERROR, "Backend down", runtime.toAPIMSWError());
        assertError(MSWErrors.Type.INTERNAL_ERROR, "Mismatch", other.toAPIMSWError());
        assertError(MSWErrors.Type.BAD_AUTH, "Your session has expired.\n Please log back in.",
                GSON.fromJson("{\"operationStatus\":\"NOK\",\"msgCode\":\"MSWAPP:BADAUTH\"}", MSWBaseResponse.class).toAPIMSWError());
        // With no msgCode at all, the error falls back to INTERNAL_ERROR and carries msgDesc as
        // its message.
        assertError(MSWErrors.Type.INTERNAL_ERROR, "Try later",
                GSON.fromJson("{\"operationStatus\":\"NOK\",\"msgDesc\":\"Try later\"}", MSWBaseResponse.class).toAPIMSWError());
    }

    /**
     * Code and description are pasted into the JSON unescaped, so they must contain no quote or
     * backslash.
     */
    private static MSWBaseResponse read(String code, String description) {
        return GSON.fromJson("{\"responsevalue\":\"NOK\",\"errorcode\":\"" + code + "\",\"errordesc\":\"" + description + "\"}",
                MSWBaseResponse.class);
    }

    /**
     * Both the type and the exact message text must match.
     */
    private static void assertError(MSWErrors.Type type, String message, MSWErrors error) {
        assertEquals(type, error.getErrorType());
        assertEquals(message, error.getErrorMessage());
    }
}
