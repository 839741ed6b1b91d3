/*
 * Request body for registering a product, built in one call through a long positional constructor
 * that copies each argument into a public field of the same name, after the base request takes
 * user, session and auth key. Unlike its sibling models it has no @SerializedName annotations, so
 * under Gson's default naming the JSON keys are the field names as written, including spellings
 * such as isZTAplies and policyServerurl, and renaming a field changes the wire format. Flags mix
 * Boolean objects with Strings such as isHESdefreg, so some travel as JSON booleans and others as
 * text.
 */
package com.dalvivik.mysonicwall.dataLayer.models.registration;

import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseRequest;

import java.util.List;

public class RegistrationRequest extends MSWBaseRequest {

    public String serialNumber;
    /**
     * The only flag whose constructor parameter is a Boolean object, so it can be null; with
     * Gson's default settings a null field is left out of the serialised body.
     */
    public Boolean isCDG;
    public Boolean isStorageModule;
    public Boolean isUpgradeFreeTrial;
    public String messageAccept;
    public String signature;
    public String authCode;
    public String friendlyName;
    public String groupName;
    public String replacementType;
    public String productType;
    public String tradeInSerialnumber;
    public String upgradeFreeTrialSerialnumber;
    public String storageModuleParentSerialnumber;
    public Boolean isRegisterOnly;
    public Boolean isAPT;
    public String uniqueID;
    public String storageAuthCode;
    public String productLine;
    public String dataCenterLocationID;
    public String ztValue;
    public String policyServerurl;
    public Boolean isZTAplies;
    public String ttServerfqdnurl;
    /**
     * isanalyticservicedefreg, isHESdefreg and iscascservicedefreg are Strings, not Booleans, and
     * go out as whatever text the caller passes, with no check here.
     */
    public String isanalyticservicedefreg;
    public String isHESdefreg;
    public String iscascservicedefreg;
    public String casbDataCenter;
    public String casbsubdomain;
    public String casbAppid;
    public String awsAssignToken;
    public String countryCode;
    public List<ArrSurveyResponse> arrSurveyResponse;

    /**
     * Arguments bind by position, and many are neighbouring Strings or booleans, so swapping two
     * of them compiles without error but sends wrong data. authKey goes to the base request while
     * uniqueID is a separate body field. isCDG may be null; the primitive booleans are boxed and
     * are never null. arrSurveyResponse is stored as given, not copied.
     */
    public RegistrationRequest(String userId, String sessionId, String authKey, String serialNumber, Boolean isCDG, boolean isStorageModule, boolean isUpgradeFreeTrial, String messageAccept, String signature, String authCode, String friendlyName, String groupName, String replacementType, String productType, String tradeInSerialnumber, String upgradeFreeTrialSerialnumber, String storageModuleParentSerialnumber, boolean isRegisterOnly, boolean isAPT, String uniqueID, String storageAuthCode, String productLine, String dataCenterLocationID, String ztValue, String policyServerurl, boolean isZTAplies, String ttServerfqdnurl, String isanalyticservicedefreg, String isHESdefreg, String iscascservicedefreg, String casbDataCenter, String casbsubdomain, String casbAppid, String awsAssignToken, String countryCode, List<ArrSurveyResponse> arrSurveyResponse) {
        // Java requires the super call first; it sets the base user, session and auth key before
        // any body field is assigned.
        super(userId, sessionId, authKey);
        this.serialNumber = serialNumber;
        this.isCDG = isCDG;
        this.isStorageModule = isStorageModule;
        this.isUpgradeFreeTrial = isUpgradeFreeTrial;
        this.messageAccept = messageAccept;
        this.signature = signature;
        this.authCode = authCode;
        this.friendlyName = friendlyName;
        this.groupName = groupName;
        this.replacementType = replacementType;
        this.productType = productType;
        this.tradeInSerialnumber = tradeInSerialnumber;
        this.upgradeFreeTrialSerialnumber = upgradeFreeTrialSerialnumber;
        this.storageModuleParentSerialnumber = storageModuleParentSerialnumber;
        this.isRegisterOnly = isRegisterOnly;
        this.isAPT = isAPT;
        this.uniqueID = uniqueID;
        this.storageAuthCode = storageAuthCode;
        this.productLine = productLine;
        this.dataCenterLocationID = dataCenterLocationID;
        this.ztValue = ztValue;
        this.policyServerurl = policyServerurl;
        this.isZTAplies = isZTAplies;
        this.ttServerfqdnurl = ttServerfqdnurl;
        this.isanalyticservicedefreg = isanalyticservicedefreg;
        this.isHESdefreg = isHESdefreg;
        this.iscascservicedefreg = iscascservicedefreg;
        this.casbDataCenter = casbDataCenter;
        this.casbsubdomain = casbsubdomain;
        this.casbAppid = casbAppid;
        this.awsAssignToken = awsAssignToken;
        this.countryCode = countryCode;
        // A null list stays null here, and under Gson defaults the arrSurveyResponse key is then
        // omitted.
        this.arrSurveyResponse = arrSurveyResponse;
    }
}
