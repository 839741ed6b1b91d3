/*
 * Relative endpoint paths for both Retrofit interfaces in this package, kept as static final
 * String literals so that they are compile-time constants usable inside @GET and @POST
 * annotations. The fields are package-private, so only code in this package can reach them. Every
 * single-word path serves AvalonApiService, and the product/ paths serve AvalonRestApiService.
 */
package com.dalvivik.mysonicwall.dataLayer.network;

public class AvalonPathsCons {
    static final String LOGIN = "Login";
    static final String LOGOUT = "Logout";
    static final String TFA = "TFA";
    static final String GET_NOTIFICATIONS = "GetNewNotification";
    static final String GET_PRODUCT_GROUPS = "GetProductGroup";
    static final String UPDATE_NOTIFICATION = "UpdateNotification";


    // Product endpoint URLs
    static final String GET_PRODUCT_LIST = "ProdList";
    static final String PRODUCT_DELETE = "ProdsDelete";
    static final String PRODUCT_TRANSFER="ProdsTransfer";
    static final String PRODUCT_RENAME = "ProdsRename";
    /**
     * getGlobalSignatures keeps its lowercase start, because paths are sent exactly as written.
     */
    static final String GET_PRODUCT_SIGNATURE = "getGlobalSignatures";

    // Registration endpoints
    static final String GET_OFF_SITE_LOCATIONS = "ListOffSite";
    static final String GET_PRODUCT_INFO = "GetProdInfo";
    static final String GET_SECURE_UPGRADE_TERMS = "GetSecUpgradeTerms";
    static final String GET_RENEWAL_LIST = "RenewalList";
    static final String GET_VALID_TRAD_IN_STATUS = "GetValidTradeInUnitStatus";
    static final String GET_AVAILABLE_SECURE_UPGRADE = "ListAvailableSU";
    static final String APPLY_UPGRADE = "ApplyUpgrade";
    static final String GET_REPLACEMENT_TYPES = "GetReplacementTypes";
    static final String REMOVE_SER_FROM_LSG = "RemoveSerNoFromLSG";


    /**
     * GET_NOTIFY_CHOICES and SAVE_NOTIFICATION_CHOICE form the read and write pair for
     * notification choices in AvalonApiService.
     */
    static final String GET_NOTIFY_CHOICES = "GetNotificationChoices";
    static final String SAVE_COMPETITIVE_REPLACEMENT = "SaveCompRepl";
    static final String TRANSFER_SECURE_UPGRADE = "TransferSecureUpgrade";
    static final String SAVE_NOTIFICATION_CHOICE = "SaveNotifyChoices";

    //region KnowledgeBase APi
    static final String GET_KNOWLEDGEBASE_LIST = "KBsearchLatte";
    /**
     * kbdetail is written in lowercase, and Retrofit sends it with that casing.
     */
    static final String GET_KNOWLEDGEBASE_DETAILS = "kbdetail";
    /**
     * KBTitle backs getKnowledgeBaseSearchSuggestions, while GET_KNOWLEDGEBASE_LIST's
     * KBsearchLatte backs getKnowledgeBaseTitle.
     */
    static final String GET_KNOWLEDGEBASE_SEARCH_SUGGESTIONS = "KBTitle";
    static final String GET_KNOWLEDGEBASE_SEARCH = "KBSearch";
    static final String SUBMIT_ARTICLE_RATING = "saveKBRating";

    //endregion


    // region Feedback Api
    static final String SEND_FEEDBACK = "Feedback";
    // endregion

    // region Preferences
    static final String SAVE_PREFERENCES = "SavePrefs";
    static final String GET_PREFERENCES = "GetPrefs";
    // endregion

    // region Registration API
    static final String LIST_PRODUCT_GROUPS = "product/list-product-groups";
    /**
     * These paths contain a slash but no leading one, so they resolve under the path of the REST
     * base URL; LIST_PRODUCT_GROUPS serves both a GET method and a POST method there.
     */
    static final String REGISTER_PRODUCT = "product/register-serial";
    static final String VALIDATE_SERIAL_NUMBER = "product/validate-serial";
    // endregion
}
