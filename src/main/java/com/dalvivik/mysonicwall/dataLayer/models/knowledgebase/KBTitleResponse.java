/*
 * Reply carrying the title list from "arrData". It counts as success only when the base check
 * passes and the code matches the title-success code.
 */
package com.dalvivik.mysonicwall.dataLayer.models.knowledgebase;

import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseResponse;

import java.util.ArrayList;
import java.util.List;

public class KBTitleResponse extends MSWBaseResponse {

    /** Success response pattern **/
    private static final String ERROR_CODE_KB_TITLE_SUCCESS =
            "MSWAPP:" + "KBGETTITLESUCCESS";

    @SerializedName("arrData")
    public List<KBTitleData> mKBTitleDataList;

    public KBTitleResponse() {
        mKBTitleDataList = new ArrayList<KBTitleData>();
    }

    /**
     * A case-insensitive match on errorcode is required in addition to the base check, so a reply
     * with some other code fails even if the base check passes.
     */
    @Override
    public boolean isSuccess() {
        return super.isSuccess() && ERROR_CODE_KB_TITLE_SUCCESS.equalsIgnoreCase(errorcode);
    }
}
