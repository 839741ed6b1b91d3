/*
 * Serial-validation response carrying the content block and a list of policy servers that stays
 * null when absent; isSuccess follows the base isRestApiSuccess check, and isUpgradeTypeSecure
 * classifies the upgrade type.
 */
package com.dalvivik.mysonicwall.dataLayer.models.registration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseResponse;

import java.util.List;

public class ValidateSerialNoResponse extends MSWBaseResponse {

    private static final String VALID_SER_NO = "MSWAPP:VALIDSER";
    private static final String UPGRADE_TYPE_SECURE = "SECUREUPGRADE";
    private static final String UPGRADE_TYPE_SECURE_PLUS = "SECUREUPGRADEPLUS";
    private static final String INVALID_SER_NO = "MSWAPP:INVALIDSERNO";

    @SerializedName("content")
    @Expose
    public ValidateSerialContentResponse content;

    @SerializedName("arrPolicyServerResult")
    @Expose
    public List<ArrPolicyServerResult> arrPolicyServerResult = null;

    @Override
    public boolean isSuccess() {
        return super.isRestApiSuccess();
    }

    public boolean isUpgradeTypeSecure() {
        // The constants come first, so a null upgradeType yields false instead of throwing, and
        // "secureupgradeplus" matches too; a null content still throws NullPointerException.
        return UPGRADE_TYPE_SECURE.equalsIgnoreCase(content.upgradeType) || UPGRADE_TYPE_SECURE_PLUS.equalsIgnoreCase(content.upgradeType);
    }

}
