package com.dalvivik.mysonicwall.dataLayer.models.registration.secure;

import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseRequest;

/**
 * Request body pairs the current unit's serial ("serno") with the serial receiving the upgrade
 * ("upgradeserno"); swapping the arguments swaps the JSON keys.
 */
public class ApplySecureUpgradeRequest extends MSWBaseRequest {

    @SerializedName("serno")
    private String oldSerNo;

    @SerializedName("upgradeserno")
    private String newSerNo;


    public ApplySecureUpgradeRequest(String userName, String password, String sessionToken, String oldSerNo, String newSerNo) {
        super(userName, password, sessionToken);

        this.oldSerNo = oldSerNo;
        this.newSerNo = newSerNo;

    }

}
