/*
 * Response to updating a notification choice, adding nothing to the base response.
 */
package com.dalvivik.mysonicwall.dataLayer.models.notifiations;

import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseResponse;

public class UpdateNotifyChoicesResponse extends MSWBaseResponse {

    public UpdateNotifyChoicesResponse() {
    }
}
