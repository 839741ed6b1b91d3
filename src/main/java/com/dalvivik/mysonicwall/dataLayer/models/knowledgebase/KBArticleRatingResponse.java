/*
 * Reply to an article rating; the isSuccess override returns the base result unchanged, so success
 * is judged exactly as in the base response.
 */
package com.dalvivik.mysonicwall.dataLayer.models.knowledgebase;

import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseResponse;

public class KBArticleRatingResponse extends MSWBaseResponse {
    private static final String ERROR_CODE_KB_RATING_SUCCESS =
            "MSWAPP:" + "SAVEKBRATINGSUCCESS";

    @Override
    public boolean isSuccess() {
        if (super.isSuccess()) {
            return true;
        }

        return false;
    }
}
