/*
 * Gson model of one notification category choice: its type id, display text and status, all kept
 * as strings.
 */
package com.dalvivik.mysonicwall.dataLayer.models.notifiations;

import com.google.gson.annotations.SerializedName;

public class NotifyChoiceItem {

    @SerializedName("notifytypeid")
    public String notifytypeid;

    @SerializedName("categorytext")
    public String categorytext;

    @SerializedName("status")
    public String status;

}
