/*
 * Response to a notification update, adding no fields beyond the base response.
 */
package com.dalvivik.mysonicwall.dataLayer.models.notifiations;

import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseResponse;

public class UpdateNotificationResponse extends MSWBaseResponse {

    public UpdateNotificationResponse() {
    }
}
