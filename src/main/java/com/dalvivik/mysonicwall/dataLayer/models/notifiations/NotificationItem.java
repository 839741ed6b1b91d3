/*
 * Gson model of one notification from the server, mapping JSON keys such as QueueID, Header and
 * Message onto public string fields. It reports the general row type, which sets it apart from
 * category header rows in the same list.
 */
package com.dalvivik.mysonicwall.dataLayer.models.notifiations;

import com.google.gson.annotations.SerializedName;

public class NotificationItem extends ListItem {

    @SerializedName(value="QueueID")
    public String queueID;

    @SerializedName(value="CreatedDate")
    public String createdDate;

    @SerializedName(value="Header")
    public String header;

    @SerializedName(value="Message")
    public String message;

    @SerializedName(value="categorytext")
    public String categorytext;

    @SerializedName(value="categid")
    public String categid;

    @SerializedName(value="isempty")
    public String isempty;

    @SerializedName(value="hyperlink")
    public String hyperLink;

    @Override
    public int getType() {
        return TYPE_GENERAL;
    }
}
