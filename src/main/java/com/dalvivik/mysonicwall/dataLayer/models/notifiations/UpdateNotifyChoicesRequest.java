package com.dalvivik.mysonicwall.dataLayer.models.notifiations;

import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseRequest;

/**
 * Sets the status of one notification category; categid and status are sent as plain strings.
 */
public class UpdateNotifyChoicesRequest extends MSWBaseRequest {

        public UpdateNotifyChoicesRequest(String userName, String password,
                String encodedUserName, String categoryID, String statusVal) {
            // Credentials go to the base request; this class only adds the category and status.
            super(userName, password, encodedUserName);
            this.categid = categoryID;
            this.status = statusVal;
        }

        @SerializedName("categid")
        public String categid;

        @SerializedName("status")
        public String status;
}
