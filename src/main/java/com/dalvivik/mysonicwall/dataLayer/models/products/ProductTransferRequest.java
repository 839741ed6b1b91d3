/*
 * Bulk transfer request. Alongside the base user, session and auth key, it sends a recipient value
 * as tousernameemail, the auto-transfer flag as text under performautotransfer, and the list of
 * ProductTransfer entries as prodstransferlist.
 */
package com.dalvivik.mysonicwall.dataLayer.models.products;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseRequest;

import java.util.List;

public class ProductTransferRequest extends MSWBaseRequest {

    @SerializedName("tousernameemail")
    @Expose
    private String tousernameemail;

    @SerializedName("performautotransfer")
    @Expose
    private String performautotransfer;

    @SerializedName("prodstransferlist")
    @Expose
    private List<ProductTransfer> prodstransferlist = null;

    /**
     * Parameters run list, then recipient, then auto-transfer flag, which differs from the field
     * order, so callers must pass them in that sequence.
     */
    public ProductTransferRequest(String userId, String sessionId,
            String authKey, List<ProductTransfer> list,
            String mTousername, String mAutoTransferStatus) {
        super(userId, sessionId, authKey);
        prodstransferlist = list;
        tousernameemail = mTousername;
        performautotransfer = mAutoTransferStatus;
    }
}
