/*
 * Retrofit contract for the main server API. Each method posts a JSON request body to a relative
 * path from AvalonPathsCons and returns a Call, which sends nothing until it is executed or
 * enqueued. Calls that need only the session take the plain MSWBaseRequest; others take a
 * subclass, such as TFARequest, that adds its own fields to the userId, sessionId and userAuth set
 * through the MSWBaseRequest constructor. The paths have no leading slash, so Retrofit appends
 * them to the path of the base URL given when the instance is built, and that URL must end in a
 * slash. Replies are read into typed models such as TFAResponse and RenewalServiceResponse, which
 * extend MSWBaseResponse.
 */
package com.dalvivik.mysonicwall.dataLayer.network;

import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseRequest;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseResponse;
import com.dalvivik.mysonicwall.dataLayer.models.feedback.FeedbackRequest;
import com.dalvivik.mysonicwall.dataLayer.models.feedback.FeedbackResponse;
import com.dalvivik.mysonicwall.dataLayer.models.knowledgebase.KBArticleRatingRequest;
import com.dalvivik.mysonicwall.dataLayer.models.knowledgebase.KBArticleRatingResponse;
import com.dalvivik.mysonicwall.dataLayer.models.knowledgebase.KBDetailsRequest;
import com.dalvivik.mysonicwall.dataLayer.models.knowledgebase.KBDetailsResponse;
import com.dalvivik.mysonicwall.dataLayer.models.knowledgebase.KBSearchRequest;
import com.dalvivik.mysonicwall.dataLayer.models.knowledgebase.KBSearchResponse;
import com.dalvivik.mysonicwall.dataLayer.models.knowledgebase.KBSearchSuggestionsRequest;
import com.dalvivik.mysonicwall.dataLayer.models.knowledgebase.KBSearchSuggestionsResponse;
import com.dalvivik.mysonicwall.dataLayer.models.knowledgebase.KBTitleRequest;
import com.dalvivik.mysonicwall.dataLayer.models.knowledgebase.KBTitleResponse;
import com.dalvivik.mysonicwall.dataLayer.models.login.LoginRequest;
import com.dalvivik.mysonicwall.dataLayer.models.login.LoginResponse;
import com.dalvivik.mysonicwall.dataLayer.models.notifiations.NotificationResponse;
import com.dalvivik.mysonicwall.dataLayer.models.notifiations.NotifyChoicesResponse;
import com.dalvivik.mysonicwall.dataLayer.models.notifiations.UpdateNotificationRequest;
import com.dalvivik.mysonicwall.dataLayer.models.notifiations.UpdateNotificationResponse;
import com.dalvivik.mysonicwall.dataLayer.models.notifiations.UpdateNotifyChoicesRequest;
import com.dalvivik.mysonicwall.dataLayer.models.notifiations.UpdateNotifyChoicesResponse;
import com.dalvivik.mysonicwall.dataLayer.models.preference.GetPrefRequest;
import com.dalvivik.mysonicwall.dataLayer.models.preference.GetPrefResponse;
import com.dalvivik.mysonicwall.dataLayer.models.preference.SavePrefRequest;
import com.dalvivik.mysonicwall.dataLayer.models.preference.SavePrefResponse;
import com.dalvivik.mysonicwall.dataLayer.models.products.ProductDeleteRequest;
import com.dalvivik.mysonicwall.dataLayer.models.products.ProductDeleteResponse;
import com.dalvivik.mysonicwall.dataLayer.models.products.ProductRenameRequest;
import com.dalvivik.mysonicwall.dataLayer.models.products.ProductRenameResponse;
import com.dalvivik.mysonicwall.dataLayer.models.products.ProductSignatureRequest;
import com.dalvivik.mysonicwall.dataLayer.models.products.ProductSignatureResponse;
import com.dalvivik.mysonicwall.dataLayer.models.products.ProductTransferRequest;
import com.dalvivik.mysonicwall.dataLayer.models.products.ProductTransferResponse;
import com.dalvivik.mysonicwall.dataLayer.models.products.ProductsResponse;
import com.dalvivik.mysonicwall.dataLayer.models.registration.OffSiteLocationsResponse;
import com.dalvivik.mysonicwall.dataLayer.models.registration.ProductGroupsResponse;
import com.dalvivik.mysonicwall.dataLayer.models.registration.secure.ApplySecureUpgradeRequest;
import com.dalvivik.mysonicwall.dataLayer.models.registration.secure.ApplySecureUpgradeResponse;
import com.dalvivik.mysonicwall.dataLayer.models.registration.secure.GetAvailableSecureUpgradeRequest;
import com.dalvivik.mysonicwall.dataLayer.models.registration.secure.GetAvailableSecureUpgradeResponse;
import com.dalvivik.mysonicwall.dataLayer.models.registration.secure.ProductInfoRequest;
import com.dalvivik.mysonicwall.dataLayer.models.registration.secure.ProductInfoResponse;
import com.dalvivik.mysonicwall.dataLayer.models.registration.secure.RemoveSerNoFromLSGRequest;
import com.dalvivik.mysonicwall.dataLayer.models.registration.secure.RemoveSerNoFromLSGResponse;
import com.dalvivik.mysonicwall.dataLayer.models.registration.secure.ReplacementTypesRequest;
import com.dalvivik.mysonicwall.dataLayer.models.registration.secure.ReplacementTypesResponse;
import com.dalvivik.mysonicwall.dataLayer.models.registration.secure.SaveCompetitiveReplacementRequest;
import com.dalvivik.mysonicwall.dataLayer.models.registration.secure.SaveCompetitiveReplacementResponse;
import com.dalvivik.mysonicwall.dataLayer.models.registration.secure.SecureUpgradeTermsRequest;
import com.dalvivik.mysonicwall.dataLayer.models.registration.secure.SecureUpgradeTermsResponse;
import com.dalvivik.mysonicwall.dataLayer.models.registration.secure.TransferSecureUpgradeRequest;
import com.dalvivik.mysonicwall.dataLayer.models.registration.secure.TransferSecureUpgradeResponse;
import com.dalvivik.mysonicwall.dataLayer.models.registration.secure.ValidTradUnitRequest;
import com.dalvivik.mysonicwall.dataLayer.models.registration.secure.ValidTradUnitResponse;
import com.dalvivik.mysonicwall.dataLayer.models.renewals.RenewalServiceResponse;
import com.dalvivik.mysonicwall.dataLayer.models.tfa.TFARequest;
import com.dalvivik.mysonicwall.dataLayer.models.tfa.TFAResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit builds the implementation from this interface, so each method needs one HTTP annotation
 * whose value is a compile-time constant, which the AvalonPathsCons fields are.
 */
public interface AvalonApiService {

    /**
     * Posts LoginRequest to the Login path and reads the reply as LoginResponse.
     */
    @POST(AvalonPathsCons.LOGIN)
    Call<LoginResponse> validateUserCredentials(@Body LoginRequest request);

    /**
     * Logout sends only the session fields, and its reply is read as the bare MSWBaseResponse
     * because no extra fields are mapped.
     */
    @POST(AvalonPathsCons.LOGOUT)
    Call<MSWBaseResponse> logoutUser(@Body MSWBaseRequest request);

    /**
     * The TFARequest body carries the code and the authmode on top of the session fields, and the
     * result fields of TFAResponse come from MSWBaseResponse.
     */
    @POST(AvalonPathsCons.TFA)
    Call<TFAResponse> validateTFA(@Body TFARequest request);

    /**
     * The path is GetNewNotification, so the method name and the server name differ; the body
     * holds just the session.
     */
    @POST(AvalonPathsCons.GET_NOTIFICATIONS)
    Call<NotificationResponse> getNotifications(@Body MSWBaseRequest request);

    /**
     * Reaches GetProductGroup on this service with only the session in the body, whereas
     * AvalonRestApiService fetches the same ProductGroupsResponse type from
     * product/list-product-groups with an Authorization header.
     */
    @POST(AvalonPathsCons.GET_PRODUCT_GROUPS)
    Call<ProductGroupsResponse> getProductGroupList(@Body MSWBaseRequest request);

    /**
     * Posts ProductRenameRequest to ProdsRename, which belongs to the same Prods family of paths
     * as delete and transfer further down.
     */
    @POST(AvalonPathsCons.PRODUCT_RENAME)
    Call<ProductRenameResponse> renameProducts(@Body ProductRenameRequest renameRequest);


    // region Registration api

    @POST(AvalonPathsCons.GET_OFF_SITE_LOCATIONS)
    Call<OffSiteLocationsResponse> getOffSiteLocations(@Body MSWBaseRequest request);

    /**
     * Product details come from GetProdInfo, driven by the fields of ProductInfoRequest.
     */
    @POST(AvalonPathsCons.GET_PRODUCT_INFO)
    Call<ProductInfoResponse> getProductInfo(@Body ProductInfoRequest request);

    /**
     * Secure upgrade terms come from GetSecUpgradeTerms, driven by SecureUpgradeTermsRequest.
     */
    @POST(AvalonPathsCons.GET_SECURE_UPGRADE_TERMS)
    Call<SecureUpgradeTermsResponse> getSecureUpgradeTerms(@Body SecureUpgradeTermsRequest request);

    /**
     * Only the session is needed; the RenList array of the reply becomes
     * RenewalServiceResponse.renewalServiceList, with one RenewalService per entry.
     */
    @POST(AvalonPathsCons.GET_RENEWAL_LIST)
    Call<RenewalServiceResponse> getRenewalServices(@Body MSWBaseRequest request);

    // endregion Registration

    // region Notifications

    @POST(AvalonPathsCons.UPDATE_NOTIFICATION)
    Call<UpdateNotificationResponse> updateNotification(@Body UpdateNotificationRequest request);


    // endregion Notifications

    // region Preferences

    @POST(AvalonPathsCons.GET_PREFERENCES)
    Call<GetPrefResponse> getPrefernce(@Body GetPrefRequest request);

    /**
     * Pairs with getPrefernce: GetPrefs reads the preferences and SavePrefs writes them, each
     * through its own request type.
     */
    @POST(AvalonPathsCons.SAVE_PREFERENCES)
    Call<SavePrefResponse> savePreference(@Body SavePrefRequest request);

    // endregion Preferences

    // region Feedback

    @POST(AvalonPathsCons.SEND_FEEDBACK)
    Call<FeedbackResponse> sendFeedback(@Body FeedbackRequest request);

    // endregion Feedback


    // region Knowledge base Api

    @POST(AvalonPathsCons.GET_KNOWLEDGEBASE_LIST)
    Call<KBTitleResponse> getKnowledgeBaseTitle(@Body KBTitleRequest request);

    /**
     * The path is the lowercase kbdetail, and Retrofit sends it with that exact casing.
     */
    @POST(AvalonPathsCons.GET_KNOWLEDGEBASE_DETAILS)
    Call<KBDetailsResponse> getKnowledgeBaseDetails(@Body KBDetailsRequest request);

    /**
     * Despite the method name, this goes to KBTitle, while getKnowledgeBaseTitle above goes to
     * KBsearchLatte; the path constant, not the method name, decides which server call is made.
     */
    @POST(AvalonPathsCons.GET_KNOWLEDGEBASE_SEARCH_SUGGESTIONS)
    Call<KBSearchSuggestionsResponse> getKnowledgeBaseSearchSuggestions(@Body KBSearchSuggestionsRequest request);

    /**
     * Full search posts KBSearchRequest to KBSearch and reads KBSearchResponse.
     */
    @POST(AvalonPathsCons.GET_KNOWLEDGEBASE_SEARCH)
    Call<KBSearchResponse> getKnowledgeBaseSearch(@Body KBSearchRequest request);

    /**
     * Ratings are posted to saveKBRating as KBArticleRatingRequest.
     */
    @POST(AvalonPathsCons.SUBMIT_ARTICLE_RATING)
    Call<KBArticleRatingResponse> submitKBArticleRating(@Body KBArticleRatingRequest request);

    // endregion Knowledge base Api


    // region Product Api

    @POST(AvalonPathsCons.GET_PRODUCT_LIST)
    Call<ProductsResponse> getProductList(@Body MSWBaseRequest request);

    /**
     * Deletion posts ProductDeleteRequest to ProdsDelete.
     */
    @POST(AvalonPathsCons.PRODUCT_DELETE)
    Call<ProductDeleteResponse> deleteProducts(@Body ProductDeleteRequest request);

    /**
     * The path getGlobalSignatures starts in lowercase, like kbdetail and saveKBRating; each
     * constant is sent exactly as written.
     */
    @POST(AvalonPathsCons.GET_PRODUCT_SIGNATURE)
    Call<ProductSignatureResponse> getProductSignature(@Body ProductSignatureRequest request);

    /**
     * Transfer posts to ProdsTransfer, beside the rename and delete paths of the Prods family.
     */
    @POST(AvalonPathsCons.PRODUCT_TRANSFER)
    Call<ProductTransferResponse> transferProducts(@Body ProductTransferRequest request);

    // endregion  Product Api


    // region Registration API

    @POST(AvalonPathsCons.GET_VALID_TRAD_IN_STATUS)
    Call<ValidTradUnitResponse> getValidTradeInUnitStatus(@Body ValidTradUnitRequest request);

    /**
     * Replacement types come from GetReplacementTypes, driven by ReplacementTypesRequest.
     */
    @POST(AvalonPathsCons.GET_REPLACEMENT_TYPES)
    Call<ReplacementTypesResponse> getReplacementTypes(@Body ReplacementTypesRequest request);

    /**
     * Notification choices are read here with only the session, and are written back through
     * updateNotifyChoices at SaveNotifyChoices.
     */
    @POST(AvalonPathsCons.GET_NOTIFY_CHOICES)
    Call<NotifyChoicesResponse> getNotifyChoiceItems(@Body MSWBaseRequest request);

    /**
     * The path is the short form SaveCompRepl.
     */
    @POST(AvalonPathsCons.SAVE_COMPETITIVE_REPLACEMENT)
    Call<SaveCompetitiveReplacementResponse> saveCompetitiveReplacement(@Body SaveCompetitiveReplacementRequest request);

    /**
     * Posts TransferSecureUpgradeRequest to TransferSecureUpgrade.
     */
    @POST(AvalonPathsCons.TRANSFER_SECURE_UPGRADE)
    Call<TransferSecureUpgradeResponse> transferSecureUpgrade(@Body TransferSecureUpgradeRequest request);

    /**
     * Available secure upgrades come from ListAvailableSU.
     */
    @POST(AvalonPathsCons.GET_AVAILABLE_SECURE_UPGRADE)
    Call<GetAvailableSecureUpgradeResponse> getAvailableSecureUpgrade(@Body GetAvailableSecureUpgradeRequest request);

    /**
     * The constant APPLY_UPGRADE supplies the path ApplyUpgrade.
     */
    @POST(AvalonPathsCons.APPLY_UPGRADE)
    Call<ApplySecureUpgradeResponse> applySecureUpgrade(@Body ApplySecureUpgradeRequest request);

    /**
     * Posts to RemoveSerNoFromLSG with RemoveSerNoFromLSGRequest as the body.
     */
    @POST(AvalonPathsCons.REMOVE_SER_FROM_LSG)
    Call<RemoveSerNoFromLSGResponse> removeSerialFromLSG(@Body RemoveSerNoFromLSGRequest request);

    /**
     * Writes notification choices to SaveNotifyChoices; getNotifyChoiceItems reads them.
     */
    @POST(AvalonPathsCons.SAVE_NOTIFICATION_CHOICE)
    Call<UpdateNotifyChoicesResponse> updateNotifyChoices(@Body UpdateNotifyChoicesRequest request);

    // endregion Registration API

}
