/*
 * Gson response carrying notification category choices under responselist; the list is created
 * empty before Gson fills it.
 */
package com.dalvivik.mysonicwall.dataLayer.models.notifiations;

import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseResponse;

import java.util.ArrayList;
import java.util.List;

public class NotifyChoicesResponse extends MSWBaseResponse {

    @SerializedName("responselist")
    public List<NotifyChoiceItem> responselist = new ArrayList<NotifyChoiceItem>();

}
