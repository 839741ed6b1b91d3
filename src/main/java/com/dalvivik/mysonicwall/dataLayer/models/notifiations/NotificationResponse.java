/*
 * Gson response body that carries the notifications under the responselist key, on top of whatever
 * the base response parses. The list is created empty before Gson fills it.
 */
package com.dalvivik.mysonicwall.dataLayer.models.notifiations;

import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseResponse;

import java.util.ArrayList;
import java.util.List;

public class NotificationResponse extends MSWBaseResponse {
    @SerializedName("responselist")
    public List<NotificationItem> responselist = new ArrayList<NotificationItem>();
}
