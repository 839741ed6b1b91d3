package com.dalvivik.mysonicwall.dataLayer.models.preference;

import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseResponse;

/**
 * Response to saving the user's preferences.
 */
public class SavePrefResponse extends MSWBaseResponse {

    /**
     * Result of saving preferences; all fields come from the base response.
     */
    public SavePrefResponse() {
    }
}
