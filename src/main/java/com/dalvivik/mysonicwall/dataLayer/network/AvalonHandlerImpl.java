/*
 * Client-side gateway to the backend API: a single Retrofit service, built once in the
 * constructor, turns most public calls into a JSON request enqueued off the calling thread, and
 * the callback reports the outcome by posting an object to the shared bus from BusProvider instead
 * of returning it. Screens therefore subscribe to response types, LogoutEvent, the product error
 * events or MSWErrors rather than receive values. A server reply is sorted into success, rejected
 * session, a few operation-specific outcomes, missing body, or server error, and transport
 * failures become MSWErrors typed as no network or generic failure. The secure-upgrade methods
 * chain requests: apply, then transfer, and on a refused transfer a removal followed by another
 * transfer. Separately, two synchronous methods drive an OCR client: sendImageOcr submits an image
 * and getOcrTaskResponse polls the same client for text, so they must be called in that order.
 */
package com.dalvivik.mysonicwall.dataLayer.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.RequiresPermission;

import com.dalvivik.mysonicwall.BuildConfig;
import com.dalvivik.mysonicwall.BusProvider;
import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.dataLayer.models.LogoutEvent;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseRequest;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseResponse;
import com.dalvivik.mysonicwall.dataLayer.models.MSWErrors;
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
import com.dalvivik.mysonicwall.dataLayer.models.products.ProductDelete;
import com.dalvivik.mysonicwall.dataLayer.models.products.ProductDeleteRequest;
import com.dalvivik.mysonicwall.dataLayer.models.products.ProductDeleteResponse;
import com.dalvivik.mysonicwall.dataLayer.models.products.ProductRename;
import com.dalvivik.mysonicwall.dataLayer.models.products.ProductRenameRequest;
import com.dalvivik.mysonicwall.dataLayer.models.products.ProductRenameResponse;
import com.dalvivik.mysonicwall.dataLayer.models.products.ProductSignatureRequest;
import com.dalvivik.mysonicwall.dataLayer.models.products.ProductSignatureResponse;
import com.dalvivik.mysonicwall.dataLayer.models.products.ProductTransfer;
import com.dalvivik.mysonicwall.dataLayer.models.products.ProductTransferRequest;
import com.dalvivik.mysonicwall.dataLayer.models.products.ProductTransferResponse;
import com.dalvivik.mysonicwall.dataLayer.models.products.ProductsResponse;
import com.dalvivik.mysonicwall.dataLayer.models.products.events.ProductDeleteErrorEvent;
import com.dalvivik.mysonicwall.dataLayer.models.products.events.ProductRenamePartiallyEvent;
import com.dalvivik.mysonicwall.dataLayer.models.products.events.ProductTransferErrorEvent;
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
import com.dalvivik.mysonicwall.utils.OCRUtils.Client;
import com.dalvivik.mysonicwall.utils.OCRUtils.ProcessingSettings;
import com.dalvivik.mysonicwall.utils.OCRUtils.Task;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

/**
 * Keeps no login session itself: apart from login and the OCR pair, request methods receive
 * userId, cacheId and authKey from the caller and send them in the request body, so an expired
 * session is learned only from the isBadAuth replies handled below and turned into a LogoutEvent.
 */
public class AvalonHandlerImpl {

    /**
     * Retrofit proxy for AvalonApiService, set once by initClient; the request methods dereference
     * it without a null check, so it must be built before any of them runs, which the constructor
     * ensures.
     */
    private AvalonApiService mAvalonApiService;
    /**
     * OCR client created anew by each sendImageOcr call and read by getOcrTaskResponse to poll and
     * download; it is null until the first sendImageOcr, and a later sendImageOcr replaces the
     * client an earlier task was started on.
     */
    private Client          restClient;

    /**
     * Lint contract: callers need the INTERNET and ACCESS_NETWORK_STATE permissions. The
     * constructor sends nothing itself; it only builds the HTTP stack, but each instance holds its
     * own OkHttp client, so creating many instances creates many clients.
     */
    @RequiresPermission(allOf = {"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE"})
    public AvalonHandlerImpl() {
        // Built eagerly so the request methods can use mAvalonApiService directly.
        initClient();
    }

    /**
     * The null check makes a repeat call a no-op, so the stack is built at most once per instance.
     */
    private void initClient() {
        if (mAvalonApiService == null) {
            // BODY logs headers and full JSON bodies of every call; BASIC logs only the request
            // line and the response code, size and time.
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(BuildConfig.HTTP_SHOW_LOG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.BASIC);
            // All three timeouts are five minutes, so a stalled connection can hold a callback
            // back that long before onFailure receives an IOException, which most methods below
            // report as NO_NETWORK_CONNECTION.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(loggingInterceptor)
                    .connectTimeout(5, TimeUnit.MINUTES)
                    .writeTimeout(5, TimeUnit.MINUTES)
                    .readTimeout(5, TimeUnit.MINUTES)
                    .build();

            // The JVM system property msw.base_url, when set, overrides the build-time BASE_URL,
            // so the endpoint can be switched at run time without a rebuild. Retrofit rejects a
            // base URL whose path does not end in a slash, so either value must end with one or
            // this builder throws.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("msw.base_url", BuildConfig.BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();

            // Retrofit generates the interface implementation here; by default it parses each
            // method's annotations when that method is first called, so a bad declaration in
            // AvalonApiService surfaces at the first call, not at this line.
            mAvalonApiService = retrofit.create(AvalonApiService.class);
        }
    }

    /**
     * Returns the OCR task for the submitted image, or null when any step throws, with the message
     * only logged, so callers must treat null as failure. Runs synchronously: it returns only
     * after the client calls it makes have returned, so it belongs off the main thread. Its side
     * effect is restClient, which getOcrTaskResponse later needs.
     */
    public Task sendImageOcr(final Context context, final Uri imageUri) {
        try {

            //Initializing Activation Parameters
            restClient = new Client();
            // The id read from resources is only a prefix; it is completed with the installation
            // id further down, so it must be set before activation and extended after it.
            restClient.applicationId = context.getApplicationContext().getResources()
                    .getString(R.string.ocr_application_id);
            // The password is set on the client before the activation branch, since
            // activateNewInstallation runs on this same client.
            restClient.password = context.getApplicationContext().getResources()
                    .getString(R.string.ocr_application_pwd);

            //Retrieving installation Id from SharedPreferences
            //If unavailable activating a new installation and storing its Id in SharedPreferences
            SharedPreferences sharedPref = context.getSharedPreferences("mswOcr", Context.MODE_PRIVATE);
            // Activation happens once per app install: the installation id is kept under
            // installationId in the private mswOcr preferences, and later calls reuse it instead
            // of activating again. Clearing app data removes the key and causes a fresh activation
            // on the next call.
            if (!sharedPref.contains("installationId")) {
                // ANDROID_ID is the device value handed to activateNewInstallation; only the
                // returned installation id is persisted, not the device value.
                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                String installationId = restClient.activateNewInstallation(androidId);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("installationId", installationId);
                // commit writes synchronously, so the value is stored before it is read back
                // below; if activateNewInstallation throws, nothing is stored and the next call
                // activates again.
                editor.commit();
            }
            // Read back in both paths so the freshly activated and the already stored case share
            // the code below.
            String installationId = sharedPref.getString("installationId", "");

            // Set application installation ID
            restClient.applicationId = restClient.applicationId + installationId;

            //Setting settings for processing

            ProcessingSettings processingSettings = new ProcessingSettings();
            // Plain text output is requested, which getOcrTaskResponse later returns as a single
            // string; English is the only recognition language set.
            processingSettings.setOutputFormat(ProcessingSettings.OutputFormat.txt);
            processingSettings.setLanguage("English");

            //Submitting the image at its local path; the returned task is polled in getOcrTaskResponse
            return restClient.processImage(Uri.parse(imageUri.toString()).getPath(), processingSettings);

        } catch (Exception e) {
            // Resource lookup, activation and upload failures all end here, so the caller cannot
            // tell which step failed from the null it gets.
            Timber.e("SendImageOcr " + e.getMessage());
            return null;
        }
    }

    /**
     * Blocks the calling thread, polling once a second until the task is no longer active, then
     * downloads the text of a completed task. Returns the recognised text; an empty string when
     * the task ends in any other status or anything throws; null only when restClient is null
     * while the task is still active. Must follow sendImageOcr, since polling goes through the
     * restClient that call created.
     */
    public String getOcrTaskResponse(Task task) {
        String ocrResponse = "";
        try {
            //Task initiated outside function, hence passed in Task parameter
            while (task.isTaskActive()) {
                Thread.sleep(1000);
                // Checked on every pass because the client is a shared field, not something held
                // by the task.
                if (restClient == null) {
                    return null;
                }
                // Replaces the local task with the latest status object, so both the loop
                // condition and the status checks below see the server's current state.
                task = restClient.getTaskStatus(task.Id);

            }

            // Only Completed leads to a download; NotEnoughCredits and the other final statuses
            // leave ocrResponse empty and differ only in what is logged.
            if (task.Status == Task.TaskStatus.Completed) {
                ocrResponse = restClient.downloadResult(task);
                Timber.i("getOCRTaskResponse", "Task Successful");
            } else if (task.Status == Task.TaskStatus.NotEnoughCredits) {
                Timber.i("getOCRTaskResponse", "Not enough credit for the OCR API");
            } else {
                Timber.i("getOCRTaskResponse", "OCR Task Failed");
            }

        } catch (Exception e) {
            // An InterruptedException from the sleep also lands here, so an interrupted poll
            // returns the empty string like any other failure.
            Timber.e("getOCRTaskResponse", e.getMessage());
        }

        // Empty here covers every unsuccessful outcome except the missing-client case, which
        // returned null inside the loop.
        return ocrResponse;
    }

    /**
     * Starts an asynchronous login and returns at once. The outcome arrives on the bus as
     * LoginResponse on success, as the error object from toMSWError when the server rejects the
     * login, or as a network or failure MSWErrors. There is no isBadAuth branch, so a refused
     * login never produces a LogoutEvent.
     */
    public void validateUserCredentials(String userName, String password,
                                        String uuid, String locale, String appVer,
                                        String appName, String deviceName, String carrier, String signal,
                                        String osVer, String oemCode, String deviceToken) {
        // The LoginRequest constructor takes its arguments in a different order from this method's
        // parameters: appName and appVer first, then carrier, uuid, deviceToken and so on.
        // Reordering either list silently puts values into the wrong JSON fields.
        mAvalonApiService.validateUserCredentials(new LoginRequest(
                appName, appVer,
                carrier, uuid, deviceToken, oemCode, userName, deviceName,
                osVer, locale, password, signal
        )).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // isSuccess is the server's own flag inside a 2xx body; a 2xx reply whose flag is
                // false skips this branch and reaches the error branch below.
                if (response.isSuccessful() && response.body().isSuccess()) {
                    Timber.i("Login Success");
                    BusProvider.getInstance().post(response.body());
                } else if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                } else {
                    // The message is built from the same error object that is posted next, so the
                    // log and the subscriber see the same text.
                    Timber.e("Login Failure" + response.body().toMSWError().getErrorMessage());
                    BusProvider.getInstance().post(response.body().toMSWError());
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // HTTP errors arrive here too, through the branch above; only IOExceptions, raised
                // for lost connections and timeouts, become NO_NETWORK_CONNECTION. Retrofit on
                // Android runs these callbacks on the main thread, so the posts happen there.
                if (t instanceof IOException) {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.NO_NETWORK_CONNECTION));
                } else {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.FAILURE));
                    Timber.e(t.getMessage());
                }
            }
        });
    }

    /**
     * Second login step, sent with the caller's userId, cacheId and authKey plus the chosen mode
     * and the entered code. TFAResponse is posted on success, otherwise an error object or
     * MSWErrors; like login, it has no isBadAuth branch and never posts LogoutEvent.
     */
    public void validateTFA(String userId, String cacheId,
                            String authKey, String tfaMode, String tfaCode ) {
        // TFARequest takes the code before the mode, which is the reverse of this method's
        // parameter order. Keep the swap if either signature changes.
        mAvalonApiService.validateTFA(new TFARequest(
                userId, cacheId, authKey, tfaCode, tfaMode
        )).enqueue(new Callback<TFAResponse>() {
            @Override
            public void onResponse(Call<TFAResponse> call, Response<TFAResponse> response) {
                // Subscribers receive the TFAResponse body itself, so they register for that type
                // rather than for a generic success event.
                if (response.isSuccessful() && response.body().isSuccess()) {
                    Timber.i("TFA Success");
                    BusProvider.getInstance().post(response.body());
                } else if (response.body() == null) {
                    // A non-2xx reply has no body, so it is reported through onFailure as FAILURE.
                    onFailure(call, new HttpException(response));
                } else {
                    Timber.e("TFA Failure" + response.body().toMSWError().getErrorMessage());
                    BusProvider.getInstance().post(response.body().toMSWError());
                }
            }

            @Override
            public void onFailure(Call<TFAResponse> call, Throwable t) {
                if (t instanceof IOException) {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.NO_NETWORK_CONNECTION));
                } else {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.FAILURE));
                    Timber.e(t.getMessage());
                }
            }
        });
    }

    /**
     * Posts ProductsResponse on success. A session the server flags as bad posts LogoutEvent
     * instead of an error, so subscribers must handle signing out. isBadAuth is consulted only
     * after isSuccess is false, so a body claiming both counts as success.
     */
    public void getProductList(String userId, String cacheId,
                                        String authKey) {
        mAvalonApiService.getProductList(new MSWBaseRequest(
                userId, cacheId, authKey
        )).enqueue(new Callback<ProductsResponse>() {
            @Override
            public void onResponse(Call<ProductsResponse> call, Response<ProductsResponse> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    Timber.i("Product List Success");
                    BusProvider.getInstance().post(response.body());
                } else if(response.isSuccessful() && response.body().isBadAuth()){
                    BusProvider.getInstance().post(new LogoutEvent());
                } else if (response.body() == null) {
                    // Reached for non-2xx replies; onFailure below then posts FAILURE.
                    onFailure(call, new HttpException(response));
                }else {
                    Timber.e("Product List" + response.body().toMSWError().getErrorMessage());
                    BusProvider.getInstance().post(response.body().toMSWError());
                }
            }

            @Override
            public void onFailure(Call<ProductsResponse> call, Throwable t) {
                // Here every throwable, including IOExceptions from lost connections and timeouts,
                // is posted as FAILURE, so this call never yields NO_NETWORK_CONNECTION.
                BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.FAILURE));
                Timber.e(t.getMessage());
            }
        });
    }

    /**
     * Renames the given products in one request. Outcomes are tried in order: full success, bad
     * session, partial success, missing body, error. A partial result therefore counts only when
     * the body is neither successful nor flagged bad auth, and it is posted as
     * ProductRenamePartiallyEvent wrapping the whole response rather than as an error object.
     */
    public void renameProducts(String userId, String cacheId,
                                        String authKey, List<ProductRename> products) {
        mAvalonApiService.renameProducts(new ProductRenameRequest(
                userId, cacheId, authKey, products
        )).enqueue(new Callback<ProductRenameResponse>() {
            @Override
            public void onResponse(Call<ProductRenameResponse> call, Response<ProductRenameResponse> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    Timber.i("Product Rename Successfully");
                    BusProvider.getInstance().post(response.body());
                } else if(response.isSuccessful() && response.body().isBadAuth()){
                    BusProvider.getInstance().post(new LogoutEvent());
                } else if(response.isSuccessful() && response.body().isPartiallySuccess()) {
                    Timber.e("Product Rename partially Successful" + response.body().toMSWError().getErrorMessage());
                    // The log line uses toMSWError even for a partial success, but what
                    // subscribers get is the wrapped response.
                    BusProvider.getInstance().post(new ProductRenamePartiallyEvent(response.body()));
                } else if (response.body() == null) {
                    // Only non-2xx replies get here, since a 2xx body was handled by one of the
                    // branches above or the error branch below.
                    onFailure(call, new HttpException(response));
                } else {
                    Timber.e("Product Rename" + response.body().toMSWError().getErrorMessage());
                    BusProvider.getInstance().post(response.body().toMSWError());
                }
            }

            @Override
            public void onFailure(Call<ProductRenameResponse> call, Throwable t) {
                // As with the product list, network loss is not separated from other failures.
                BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.FAILURE));
                Timber.e(t.getMessage());
            }
        });
    }

    /**
     * Transfers products to the account of toUserEmail; autoTransfer goes out as the auto-transfer
     * flag. An invalid transfer is reported as ProductTransferErrorEvent with the full response;
     * other failures are reported as MSWErrors.
     */
    public void transferProducts(String userId, String cacheId,
                               String authKey, List<ProductTransfer> products, String toUserEmail, String autoTransfer) {
        mAvalonApiService.transferProducts(new ProductTransferRequest(
                userId, cacheId, authKey, products, toUserEmail, autoTransfer
        )).enqueue(new Callback<ProductTransferResponse>() {
            @Override
            public void onResponse(Call<ProductTransferResponse> call, Response<ProductTransferResponse> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    Timber.i("Product Transfer Successfully");
                    // Subscribers get ProductTransferResponse only when the server reports the
                    // whole transfer as successful.
                    BusProvider.getInstance().post(response.body());
                } else if(response.isSuccessful() && response.body().isBadAuth()){
                    BusProvider.getInstance().post(new LogoutEvent());
                } else if(response.isSuccessful() && !response.body().isSuccess() && response.body().isTransferInvalid()) {
                    Timber.e("Product Transfer failure" + response.body().toMSWError().getErrorMessage());
                    // The event carries the complete response, so subscribers can read its
                    // contents rather than just an error message.
                    BusProvider.getInstance().post(new ProductTransferErrorEvent(response.body()));
                } else if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                }  else {
                    Timber.e("Product Transfer" + response.body().toMSWError().getErrorMessage());
                    BusProvider.getInstance().post(response.body().toMSWError());
                }
            }

            @Override
            public void onFailure(Call<ProductTransferResponse> call, Throwable t) {
                // Transport failures, including network loss, are posted as FAILURE for this call.
                BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.FAILURE));
                Timber.e(t.getMessage());
            }
        });
    }

    /**
     * Mirrors transferProducts: success posts ProductDeleteResponse, a bad session posts
     * LogoutEvent, an invalid delete posts ProductDeleteErrorEvent with the full response, and
     * other server errors post the error object; transport failures post FAILURE.
     */
    public void deleteProducts(String userId, String cacheId,
                               String authKey, List<ProductDelete> products) {
        mAvalonApiService.deleteProducts(new ProductDeleteRequest(
                userId, cacheId, authKey, products
        )).enqueue(new Callback<ProductDeleteResponse>() {
            @Override
            public void onResponse(Call<ProductDeleteResponse> call, Response<ProductDeleteResponse> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    Timber.i("Product Deleted Successfully");
                    BusProvider.getInstance().post(response.body());
                } else if(response.isSuccessful() && response.body().isBadAuth()){
                    BusProvider.getInstance().post(new LogoutEvent());
                } else if(response.isSuccessful() && !response.body().isSuccess() && response.body().isDeleteInvalid()) {
                    Timber.e("Product Delete failure" + response.body().toMSWError().getErrorMessage());
                    BusProvider.getInstance().post(new ProductDeleteErrorEvent(response.body()));
                } else if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                } else {
                    Timber.e("Product Deleted" + response.body().toMSWError().getErrorMessage());
                    BusProvider.getInstance().post(response.body().toMSWError());
                }
            }

            @Override
            public void onFailure(Call<ProductDeleteResponse> call, Throwable t) {
                // Network loss is reported as FAILURE here as well.
                BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.FAILURE));
                Timber.e(t.getMessage());
            }
        });
    }

    /**
     * Both the search key and the offset are optional: null becomes "", so the request always
     * serialises the two fields as strings.
     */
    public void getProductSignatures(String userId, String cacheId,
                                     String authKey, String searchKey, String offset) {
        mAvalonApiService.getProductSignature(new ProductSignatureRequest(
                userId, cacheId, authKey, searchKey == null ? "" : searchKey,
                offset == null ? "" : offset
        )).enqueue(new Callback<ProductSignatureResponse>() {
            // Same four-way split as the product list, but onFailure below does separate network
            // loss from other failures.
            @Override
            public void onResponse(Call<ProductSignatureResponse> call, Response<ProductSignatureResponse> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    Timber.i("Product Sign Success");
                    BusProvider.getInstance().post(response.body());
                } else if(response.isSuccessful() && response.body().isBadAuth()){
                    BusProvider.getInstance().post(new LogoutEvent());
                } else if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                } else {
                    Timber.e("Product Sign" + response.body().toMSWError().getErrorMessage());
                    BusProvider.getInstance().post(response.body().toMSWError());
                }
            }

            @Override
            public void onFailure(Call<ProductSignatureResponse> call, Throwable t) {
                // An IOException, such as a timeout after the five-minute limit, becomes
                // NO_NETWORK_CONNECTION; anything else becomes FAILURE and is logged.
                if (t instanceof IOException) {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.NO_NETWORK_CONNECTION));
                } else {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.FAILURE));
                    Timber.e(t.getMessage());
                }
            }
        });
    }

    /**
     * Fetches renewal services with only the session fields; the reply is posted as
     * RenewalServiceResponse, a LogoutEvent, the error object, or an MSWErrors from onFailure.
     */
    public void getRenewalsServiceList(String userId, String cacheId,
                                     String authKey) {
        mAvalonApiService.getRenewalServices(new MSWBaseRequest(
                userId, cacheId, authKey
        )).enqueue(new Callback<RenewalServiceResponse>() {
            @Override
            public void onResponse(Call<RenewalServiceResponse> call, Response<RenewalServiceResponse> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    Timber.i("Renewal List Success");
                    BusProvider.getInstance().post(response.body());
                } else if(response.isSuccessful() && response.body().isBadAuth()){
                    BusProvider.getInstance().post(new LogoutEvent());
                } else if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                } else {
                    Timber.e("Renewal List" + response.body().toMSWError().getErrorMessage());
                    BusProvider.getInstance().post(response.body().toMSWError());
                }
            }

            @Override
            public void onFailure(Call<RenewalServiceResponse> call, Throwable t) {
                if (t instanceof IOException) {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.NO_NETWORK_CONNECTION));
                } else {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.FAILURE));
                    Timber.e(t.getMessage());
                }
            }
        });
    }

    /**
     * Checks one serial number for trade-in eligibility. Within a 2xx reply, success posts
     * ValidTradUnitResponse, a bad session posts LogoutEvent and any other result posts the error
     * object; the last condition restates !isSuccess, which the branch order already implies.
     */
    public void getValidTradeInUnitStatus(String userId, String cacheId,
                                     String authKey, String serialNumber) {
        mAvalonApiService.getValidTradeInUnitStatus(new ValidTradUnitRequest(
                userId, cacheId, authKey, serialNumber
        )).enqueue(new Callback<ValidTradUnitResponse>() {
            @Override
            public void onResponse(Call<ValidTradUnitResponse> call, Response<ValidTradUnitResponse> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    Timber.i("TradeInUnit Success");
                    BusProvider.getInstance().post(response.body());
                } else if(response.isSuccessful() && response.body().isBadAuth()){
                    BusProvider.getInstance().post(new LogoutEvent());
                } else if(response.isSuccessful() && !response.body().isSuccess()) {
                    Timber.e("TradeInUnit" + response.body().toMSWError().getErrorMessage());
                    BusProvider.getInstance().post(response.body().toMSWError());
                }
            }

            @Override
            public void onFailure(Call<ValidTradUnitResponse> call, Throwable t) {
                if (t instanceof IOException) {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.NO_NETWORK_CONNECTION));
                } else {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.FAILURE));
                    Timber.e(t.getMessage());
                }
            }
        });
    }

    /**
     * Fetches off-site locations using only the session fields; outcomes follow the same split as
     * the renewal list.
     */
    public void getOffSiteLocations(String userId, String cacheId,
                                          String authKey) {
        mAvalonApiService.getOffSiteLocations(new MSWBaseRequest(
                userId, cacheId, authKey
        )).enqueue(new Callback<OffSiteLocationsResponse>() {
            @Override
            public void onResponse(Call<OffSiteLocationsResponse> call, Response<OffSiteLocationsResponse> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    Timber.i("OffsiteLoc Success");
                    BusProvider.getInstance().post(response.body());
                } else if(response.isSuccessful() && response.body().isBadAuth()){
                    BusProvider.getInstance().post(new LogoutEvent());
                } else if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                } else {
                    Timber.e("OffsiteLoc" + response.body().toMSWError().getErrorMessage());
                    BusProvider.getInstance().post(response.body().toMSWError());
                }
            }

            @Override
            public void onFailure(Call<OffSiteLocationsResponse> call, Throwable t) {
                if (t instanceof IOException) {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.NO_NETWORK_CONNECTION));
                } else {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.FAILURE));
                    Timber.e(t.getMessage());
                }
            }
        });
    }

    /**
     * Looks up one product by sysId; success posts ProductInfoResponse, and the other outcomes
     * follow the shared split of LogoutEvent, error object or MSWErrors.
     */
    public void getProductInfo(String userId, String cacheId,
                                    String authKey, String sysId) {
        mAvalonApiService.getProductInfo(new ProductInfoRequest(
                userId, cacheId, authKey, sysId
        )).enqueue(new Callback<ProductInfoResponse>() {
            @Override
            public void onResponse(Call<ProductInfoResponse> call, Response<ProductInfoResponse> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    Timber.i("ProdInfo Success");
                    BusProvider.getInstance().post(response.body());
                } else if(response.isSuccessful() && response.body().isBadAuth()){
                    BusProvider.getInstance().post(new LogoutEvent());
                } else if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                } else {
                    Timber.e("ProdInfo" + response.body().toMSWError().getErrorMessage());
                    BusProvider.getInstance().post(response.body().toMSWError());
                }
            }

            @Override
            public void onFailure(Call<ProductInfoResponse> call, Throwable t) {
                if (t instanceof IOException) {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.NO_NETWORK_CONNECTION));
                } else {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.FAILURE));
                    Timber.e(t.getMessage());
                }
            }
        });
    }

    /**
     * Fetches the secure-upgrade terms for one sysId; outcomes follow the shared split.
     */
    public void getSecureUpgradeTerms(String userId, String cacheId,
                                   String authKey, String sysId) {
        mAvalonApiService.getSecureUpgradeTerms(new SecureUpgradeTermsRequest(
                userId, cacheId, authKey, sysId
        )).enqueue(new Callback<SecureUpgradeTermsResponse>() {
            @Override
            public void onResponse(Call<SecureUpgradeTermsResponse> call, Response<SecureUpgradeTermsResponse> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    Timber.i("UpgradeTerms Success");
                    BusProvider.getInstance().post(response.body());
                } else if(response.isSuccessful() && response.body().isBadAuth()){
                    BusProvider.getInstance().post(new LogoutEvent());
                } else if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                } else {
                    Timber.e("UpgradeTerms" + response.body().toMSWError().getErrorMessage());
                    BusProvider.getInstance().post(response.body().toMSWError());
                }
            }

            @Override
            public void onFailure(Call<SecureUpgradeTermsResponse> call, Throwable t) {
                if (t instanceof IOException) {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.NO_NETWORK_CONNECTION));
                } else {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.FAILURE));
                    Timber.e(t.getMessage());
                }
            }
        });
    }

    /**
     * Fetches replacement types for one serial number; outcomes follow the shared split.
     */
    public void getReplacementTypes(String userId, String cacheId,
                                   String authKey, String serialNumber) {
        mAvalonApiService.getReplacementTypes(new ReplacementTypesRequest(
                userId, cacheId, authKey, serialNumber
        )).enqueue(new Callback<ReplacementTypesResponse>() {
            @Override
            public void onResponse(Call<ReplacementTypesResponse> call, Response<ReplacementTypesResponse> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    Timber.i("ReplacementTypes Success");
                    BusProvider.getInstance().post(response.body());
                } else if(response.isSuccessful() && response.body().isBadAuth()){
                    BusProvider.getInstance().post(new LogoutEvent());
                } else if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                } else {
                    Timber.e("ReplacementTypes" + response.body().toMSWError().getErrorMessage());
                    BusProvider.getInstance().post(response.body().toMSWError());
                }
            }

            @Override
            public void onFailure(Call<ReplacementTypesResponse> call, Throwable t) {
                if (t instanceof IOException) {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.NO_NETWORK_CONNECTION));
                } else {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.FAILURE));
                    Timber.e(t.getMessage());
                }
            }
        });
    }

    /**
     * First step of a secure upgrade from oldSysId to newSysId. On success nothing is posted here;
     * transferUpgrade runs with the same five values instead, and subscribers learn of the
     * finished upgrade from the TransferSecureUpgradeResponse that step posts. The parameters are
     * captured by the anonymous callback, so they stay usable after this method returns.
     */
    public void applySecureUpgrade(String userId, String cacheId, String authKey,
                                    String oldSysId, String newSysId) {
        mAvalonApiService.applySecureUpgrade(new ApplySecureUpgradeRequest(
                userId, cacheId, authKey, oldSysId, newSysId
        )).enqueue(new Callback<ApplySecureUpgradeResponse>() {
            @Override
            public void onResponse(Call<ApplySecureUpgradeResponse> call, Response<ApplySecureUpgradeResponse> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    Timber.i("ApplySecureUpgrade Success");
                    // Chaining from inside the callback means the transfer is only requested after
                    // the server has accepted the upgrade; sending both at once would lose that
                    // ordering.
                    transferUpgrade(userId, cacheId, authKey, oldSysId, newSysId);
                } else if(response.isSuccessful() && response.body().isBadAuth()){
                    BusProvider.getInstance().post(new LogoutEvent());
                } else if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                } else {
                    // Logged at warning level, unlike the other server errors in this class, but
                    // the posted error object is of the same kind.
                    Timber.w("ApplySecureUpgrade" + response.body().toMSWError().getErrorMessage());
                    BusProvider.getInstance().post(response.body().toMSWError());
                }
            }

            @Override
            public void onFailure(Call<ApplySecureUpgradeResponse> call, Throwable t) {
                if (t instanceof IOException) {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.NO_NETWORK_CONNECTION));
                } else {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.FAILURE));
                    Timber.e(t.getMessage());
                }
            }
        });
    }

    /**
     * Second step, also re-entered from removeSerialFromLSG. A transfer the server refuses with
     * isTransferFailure is not posted; it triggers removeSerialFromLSG for oldSysId, whose success
     * calls this method again with the same arguments. Example: apply succeeds, transfer is
     * refused, removal succeeds, transfer succeeds, so subscribers see one
     * TransferSecureUpgradeResponse after four requests.
     */
    private void transferUpgrade(String userId, String cacheId, String authKey,
                                    String oldSysId, String newSysId) {
        mAvalonApiService.transferSecureUpgrade(new TransferSecureUpgradeRequest(
                userId, cacheId, authKey, oldSysId, newSysId
        )).enqueue(new Callback<TransferSecureUpgradeResponse>() {
            @Override
            public void onResponse(Call<TransferSecureUpgradeResponse> call, Response<TransferSecureUpgradeResponse> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    Timber.i("TransferSecureUpgrade Success");
                    BusProvider.getInstance().post(response.body());
                } else if(response.isSuccessful() && response.body().isBadAuth()){
                    BusProvider.getInstance().post(new LogoutEvent());
                }
                else if(response.isSuccessful() && response.body().isTransferFailure()){
                    Timber.i("TransferSecureUpgrade Can't transfer");
                    Timber.i("Deleting the product from LSG");
                    // newSysId is passed on only so the removal's callback can call this method
                    // again with the full set of ids.
                    removeSerialFromLSG(userId,cacheId,authKey,oldSysId,newSysId);
                }
                else if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                }
                else {
                    Timber.e("TransferSecureUpgrade" + response.body().toMSWError().getErrorMessage());
                    BusProvider.getInstance().post(response.body().toMSWError());
                }
            }

            @Override
            public void onFailure(Call<TransferSecureUpgradeResponse> call, Throwable t) {
                if (t instanceof IOException) {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.NO_NETWORK_CONNECTION));
                } else {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.FAILURE));
                    Timber.e(t.getMessage());
                }
            }
        });
    }

    /**
     * Sends only oldSysId; newSysId is carried along solely to call transferUpgrade again once the
     * removal succeeds. On a server error this posts the RemoveSerNoFromLSGResponse body itself,
     * so a subscriber for that type is what sees the failure.
     */
    private void removeSerialFromLSG(String userId, String cacheId, String authKey,
                                     String oldSysId, String newSysId) {
        mAvalonApiService.removeSerialFromLSG(new RemoveSerNoFromLSGRequest(
                userId, cacheId, authKey, oldSysId
        )).enqueue(new Callback<RemoveSerNoFromLSGResponse>() {
            @Override
            public void onResponse(Call<RemoveSerNoFromLSGResponse> call, Response<RemoveSerNoFromLSGResponse> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    // The retry is queued before the success is logged; the chain goes on until
                    // transferUpgrade gets a reply other than isTransferFailure, or a request
                    // fails.
                    transferUpgrade(userId, cacheId, authKey, oldSysId, newSysId);
                    Timber.i("RemoveSerialFromLSG Success");
                } else if(response.isSuccessful() && response.body().isBadAuth()){
                    BusProvider.getInstance().post(new LogoutEvent());
                }
                else if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                }
                else {
                    Timber.e("RemoveSerialFromLSG " + response.body().toMSWError().getErrorMessage());
                    BusProvider.getInstance().post(response.body());
                }
            }

            @Override
            public void onFailure(Call<RemoveSerNoFromLSGResponse> call, Throwable t) {
                if (t instanceof IOException) {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.NO_NETWORK_CONNECTION));
                } else {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.FAILURE));
                    Timber.e(t.getMessage());
                }
            }
        });
    }

    /**
     * Saves a competitive replacement for one product; success posts
     * SaveCompetitiveReplacementResponse and the other outcomes follow the shared split.
     */
    public void saveCompetitiveReplacement(String userId, String cacheId, String authKey,
                                  String serialNo, String prodInfo,
                                    String replDevice, String replSerNo) {
        // The request takes prodInfo and replDevice before serialNo, which differs from this
        // method's parameter order; keep the mapping when either changes.
        mAvalonApiService.saveCompetitiveReplacement(new SaveCompetitiveReplacementRequest(
                userId, cacheId, authKey, prodInfo, replDevice, serialNo, replSerNo
        )).enqueue(new Callback<SaveCompetitiveReplacementResponse>() {
            @Override
            public void onResponse(Call<SaveCompetitiveReplacementResponse> call, Response<SaveCompetitiveReplacementResponse> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    Timber.i("Save Competitive Replacements Success");
                    BusProvider.getInstance().post(response.body());
                } else if(response.isSuccessful() && response.body().isBadAuth()){
                    BusProvider.getInstance().post(new LogoutEvent());
                } else if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                } else {
                    Timber.e("Save Competitive Replacements" + response.body().toMSWError().getErrorMessage());
                    BusProvider.getInstance().post(response.body().toMSWError());
                }
            }

            @Override
            public void onFailure(Call<SaveCompetitiveReplacementResponse> call, Throwable t) {
                if (t instanceof IOException) {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.NO_NETWORK_CONNECTION));
                } else {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.FAILURE));
                    Timber.e(t.getMessage());
                }
            }
        });
    }

    /**
     * Queries the secure upgrades available for oldSysId; success posts
     * GetAvailableSecureUpgradeResponse, other outcomes follow the shared split.
     */
    public void getAvailableSecureUpgrade(String userId, String cacheId,
                                  String authKey, String oldSysId) {
        mAvalonApiService.getAvailableSecureUpgrade(new GetAvailableSecureUpgradeRequest(
                userId, cacheId, authKey, oldSysId
        )).enqueue(new Callback<GetAvailableSecureUpgradeResponse>() {
            @Override
            public void onResponse(Call<GetAvailableSecureUpgradeResponse> call, Response<GetAvailableSecureUpgradeResponse> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    Timber.i("AvailableSecureUpgrade Success");
                    BusProvider.getInstance().post(response.body());
                } else if(response.isSuccessful() && response.body().isBadAuth()){
                    BusProvider.getInstance().post(new LogoutEvent());
                } else if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                } else {
                    Timber.e("AvailableSecureUpgrade" + response.body().toMSWError().getErrorMessage());
                    BusProvider.getInstance().post(response.body().toMSWError());
                }
            }

            @Override
            public void onFailure(Call<GetAvailableSecureUpgradeResponse> call, Throwable t) {
                if (t instanceof IOException) {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.NO_NETWORK_CONNECTION));
                } else {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.FAILURE));
                    Timber.e(t.getMessage());
                }
            }
        });
    }

    /**
     * Any 2xx reply counts as success regardless of the body's flags, and what is posted is the
     * Retrofit Response wrapper rather than the body, so subscribers must register for Response to
     * hear of it. No LogoutEvent is posted here.
     */
    public void logoutUser(String userId, String cacheId, String authKey) {
        mAvalonApiService.logoutUser(new MSWBaseRequest(userId, cacheId, authKey)).enqueue(new Callback<MSWBaseResponse>() {
            @Override
            public void onResponse(Call<MSWBaseResponse> call, Response<MSWBaseResponse> response) {
                if (response.isSuccessful()) {
                    Timber.i("Logout Success");
                    BusProvider.getInstance().post(response);
                } else {
                    // Non-2xx replies are turned into an HttpException, which is not an
                    // IOException and therefore surfaces as FAILURE.
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<MSWBaseResponse> call, Throwable t) {
                if (t instanceof IOException) {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.NO_NETWORK_CONNECTION));
                } else {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.FAILURE));
                    Timber.e(t.getMessage());
                }
            }
        });
    }

    /**
     * Fetches the knowledge-base titles; success posts KBTitleResponse. Server errors are posted
     * as the error object without being logged, unlike the product calls.
     */
    public void getKBTitles(String userId, String cacheId, String authKey) {
        mAvalonApiService.getKnowledgeBaseTitle(new KBTitleRequest(userId, cacheId, authKey)).enqueue(new Callback<KBTitleResponse>() {
            @Override
            public void onResponse(Call<KBTitleResponse> call, Response<KBTitleResponse> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    Timber.d("getKBTitles Success");
                    BusProvider.getInstance().post(response.body());
                } else if (response.isSuccessful() && response.body().isBadAuth()) {
                    BusProvider.getInstance().post(new LogoutEvent());
                } else if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                } else {
                    BusProvider.getInstance().post(response.body().toMSWError());
                }
            }

            @Override
            public void onFailure(Call<KBTitleResponse> call, Throwable t) {
                if (t instanceof IOException) {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.NO_NETWORK_CONNECTION));
                } else {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.FAILURE));
                    Timber.e(t.getMessage());
                }
            }
        });
    }

    /**
     * Sends the search string as given. Nothing cancels an earlier call, so when several are in
     * flight their KBSearchSuggestionsResponse posts can arrive in any order.
     */
    public void getKBSearchSuggestions(String userId, String cacheId, String authKey,
                                        String searchStr) {
        mAvalonApiService.getKnowledgeBaseSearchSuggestions(new KBSearchSuggestionsRequest(
                userId, cacheId, authKey, searchStr
        )).enqueue(new Callback<KBSearchSuggestionsResponse>() {
            @Override
            public void onResponse(Call<KBSearchSuggestionsResponse> call, Response<KBSearchSuggestionsResponse> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    Timber.d("Knowledge Base Suggestions Success");
                    BusProvider.getInstance().post(response.body());
                } else if (response.isSuccessful() && response.body().isBadAuth()) {
                    BusProvider.getInstance().post(new LogoutEvent());
                } else if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                } else {
                    BusProvider.getInstance().post(response.body().toMSWError());
                }
            }

            @Override
            public void onFailure(Call<KBSearchSuggestionsResponse> call, Throwable t) {
                if (t instanceof IOException) {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.NO_NETWORK_CONNECTION));
                } else {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.FAILURE));
                    Timber.e(t.getMessage());
                }
            }
        });
    }

    /**
     * offset goes out as its decimal string, so 20 is sent as "20"; text is sent unchanged.
     * Success posts KBSearchResponse.
     */
    public void getKnowledgeBaseSearch(String userId, String cacheId,
                    String authKey, String text, int offset) {

        // Logs the search text and offset at debug level before the request is queued.
        Timber.d("getKnowledgeBaseSearch", "Search Key: " + text + " Offset: " + offset);

        mAvalonApiService.getKnowledgeBaseSearch(new KBSearchRequest(userId, cacheId, authKey, text, "" + offset))
                .enqueue(new Callback<KBSearchResponse>() {
                    @Override
                    public void onResponse(Call<KBSearchResponse> call, Response<KBSearchResponse> response) {
                        if (response.isSuccessful() && response.body().isSuccess()) {
                            Timber.i("getKnowledgeBaseSearch Success");
                            BusProvider.getInstance().post(response.body());
                        } else if (response.isSuccessful() && response.body().isBadAuth()) {
                            BusProvider.getInstance().post(new LogoutEvent());
                        } else if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                        } else {
                            BusProvider.getInstance().post(response.body().toMSWError());
                        }
                    }

                    @Override
                    public void onFailure(Call<KBSearchResponse> call, Throwable t) {
                        if (t instanceof IOException) {
                            BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.NO_NETWORK_CONNECTION));
                        } else {
                            BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.FAILURE));
                            Timber.e(t.getMessage());
                        }
                    }
                });
    }

    /**
     * Fetches one article by knowledgeId; success posts KBDetailsResponse and other outcomes
     * follow the shared split.
     */
    public void getKnowledgeBaseDetails(String userId, String cacheId,
                    String authKey, String knowledgeId) {
        mAvalonApiService.getKnowledgeBaseDetails(new KBDetailsRequest(userId, cacheId, authKey, knowledgeId))
                .enqueue(new Callback<KBDetailsResponse>() {
                    @Override
                    public void onResponse(Call<KBDetailsResponse> call, Response<KBDetailsResponse> response) {
                        if (response.isSuccessful() && response.body().isSuccess()) {
                            Timber.i(" getKnowledgeBaseDetails Success");
                            BusProvider.getInstance().post(response.body());
                        } else if (response.isSuccessful() && response.body().isBadAuth()) {
                            BusProvider.getInstance().post(new LogoutEvent());
                        } else if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                        } else {
                            BusProvider.getInstance().post(response.body().toMSWError());
                        }
                    }

                    @Override
                    public void onFailure(Call<KBDetailsResponse> call, Throwable t) {
                        if (t instanceof IOException) {
                            BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.NO_NETWORK_CONNECTION));
                        } else {
                            BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.FAILURE));
                            Timber.e(t.getMessage());
                        }
                    }
                });
    }

    /**
     * Sends the rating as a float, unchanged, together with the article id and the comment;
     * success posts KBArticleRatingResponse so the caller can confirm the submission.
     */
    public void submitRating(String userId, String cacheId, String authKey,
                             String articleId, float rating, String comment) {
        mAvalonApiService.submitKBArticleRating(new KBArticleRatingRequest(userId, cacheId, authKey,
                articleId, rating, comment)).enqueue(new Callback<KBArticleRatingResponse>() {
            @Override
            public void onResponse(Call<KBArticleRatingResponse> call, Response<KBArticleRatingResponse> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    Timber.i("submitRating Success");
                    BusProvider.getInstance().post(response.body());
                } else if (response.isSuccessful() && response.body().isBadAuth()) {
                    BusProvider.getInstance().post(new LogoutEvent());
                } else if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                } else {
                    BusProvider.getInstance().post(response.body().toMSWError());
                }
            }

            @Override
            public void onFailure(Call<KBArticleRatingResponse> call, Throwable t) {
                if (t instanceof IOException) {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.NO_NETWORK_CONNECTION));
                } else {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.FAILURE));
                    Timber.e(t.getMessage());
                }
            }
        });
    }

    /**
     * Fetches new notifications with only the session fields; success posts NotificationResponse.
     */
    public void getNewNotifications(String userId, String cacheId, String authKey) {
        mAvalonApiService.getNotifications(new MSWBaseRequest(userId, cacheId, authKey)).enqueue(new Callback<NotificationResponse>() {
            @Override
            public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    Timber.i("getNewNotifications Success");
                    BusProvider.getInstance().post(response.body());
                } else if (response.isSuccessful() && response.body().isBadAuth()) {
                    BusProvider.getInstance().post(new LogoutEvent());
                } else if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                } else {
                    BusProvider.getInstance().post(response.body().toMSWError());
                }
            }

            @Override
            public void onFailure(Call<NotificationResponse> call, Throwable t) {
                if (t instanceof IOException) {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.NO_NETWORK_CONNECTION));
                } else {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.FAILURE));
                    Timber.e(t.getMessage());
                }
            }
        });
    }

    /**
     * Marks the notifications of one category as updated on the server.
     */
    public void updateNotifications(String userId, String cacheId, String authKey, String categoryId) {
        mAvalonApiService.updateNotification(new UpdateNotificationRequest(userId, cacheId, authKey, categoryId)).enqueue(new Callback<UpdateNotificationResponse>() {
            @Override
            public void onResponse(Call<UpdateNotificationResponse> call, Response<UpdateNotificationResponse> response) {
                // Success is only logged and nothing is posted, so callers get no confirmation
                // event; a bad session, HTTP errors and server errors are still posted as for the
                // other calls.
                if (response.isSuccessful() && response.body().isSuccess()) {
                    Timber.i("updateNotifications Success");
                } else if (response.isSuccessful() && response.body().isBadAuth()) {
                    BusProvider.getInstance().post(new LogoutEvent());
                } else if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                } else {
                    BusProvider.getInstance().post(response.body().toMSWError());
                }
            }

            @Override
            public void onFailure(Call<UpdateNotificationResponse> call, Throwable t) {
                if (t instanceof IOException) {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.NO_NETWORK_CONNECTION));
                } else {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.FAILURE));
                    Timber.e(t.getMessage());
                }
            }
        });
    }

    /**
     * Fetches the notification choices with only the session fields; success posts
     * NotifyChoicesResponse.
     */
    public void getNotifyChoices(String userId, String cacheId, String authKey) {
        mAvalonApiService.getNotifyChoiceItems(new MSWBaseRequest(userId, cacheId, authKey)).enqueue(new Callback<NotifyChoicesResponse>() {
            @Override
            public void onResponse(Call<NotifyChoicesResponse> call, Response<NotifyChoicesResponse> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    Timber.i("getNotifyChoices Success");
                    BusProvider.getInstance().post(response.body());
                } else if (response.isSuccessful() && response.body().isBadAuth()) {
                    BusProvider.getInstance().post(new LogoutEvent());
                } else if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                } else {
                    BusProvider.getInstance().post(response.body().toMSWError());
                }
            }

            @Override
            public void onFailure(Call<NotifyChoicesResponse> call, Throwable t) {
                if (t instanceof IOException) {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.NO_NETWORK_CONNECTION));
                } else {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.FAILURE));
                    Timber.e(t.getMessage());
                }
            }
        });
    }

    /**
     * Sends one choice and its value as strings; success posts UpdateNotifyChoicesResponse and
     * other outcomes follow the shared split.
     */
    public void updateNotifyChoices(String userId, String cacheId, String authKey,
                                    String choice, String choiceValue) {

        mAvalonApiService.updateNotifyChoices(new UpdateNotifyChoicesRequest(userId, cacheId, authKey, choice, choiceValue))
                .enqueue(new Callback<UpdateNotifyChoicesResponse>() {
                    @Override
                    public void onResponse(Call<UpdateNotifyChoicesResponse> call, Response<UpdateNotifyChoicesResponse> response) {
                        if (response.isSuccessful() && response.body().isSuccess()) {
                            Timber.i("updateNotifyChoices Success");
                            BusProvider.getInstance().post(response.body());
                        } else if (response.isSuccessful() && response.body().isBadAuth()) {
                            BusProvider.getInstance().post(new LogoutEvent());
                        } else if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                        } else {
                            BusProvider.getInstance().post(response.body().toMSWError());
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateNotifyChoicesResponse> call, Throwable t) {
                        if (t instanceof IOException) {
                            BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.NO_NETWORK_CONNECTION));
                        } else {
                            BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.FAILURE));
                            Timber.e(t.getMessage());
                        }
                    }
                });
    }

    /**
     * Sends feedback. The session fields and the four form values go straight into FeedbackRequest
     * in the order given.
     */
    public void sendFeedback(String userId, String cacheId, String authKey, String screen,
                             String subject, String comments, String emailId) {

        mAvalonApiService.sendFeedback(new FeedbackRequest(userId, cacheId, authKey, screen, subject, comments, emailId))
                .enqueue(new Callback<FeedbackResponse>() {
                    @Override
                    public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {
                        // Success posts FeedbackResponse; a bad session, HTTP errors and server
                        // errors follow the shared split.
                        if (response.isSuccessful() && response.body().isSuccess()) {
                            Timber.i("Feedback Submitted");
                            BusProvider.getInstance().post(response.body());
                        } else if (response.isSuccessful() && response.body().isBadAuth()) {
                            BusProvider.getInstance().post(new LogoutEvent());
                        } else if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                        } else {
                            BusProvider.getInstance().post(response.body().toMSWError());
                        }
                    }

                    @Override
                    public void onFailure(Call<FeedbackResponse> call, Throwable t) {
                        if (t instanceof IOException) {
                            BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.NO_NETWORK_CONNECTION));
                        } else {
                            BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.FAILURE));
                            Timber.e(t.getMessage());
                        }
                    }
                });
    }

    /**
     * renewalDays goes out as its decimal string, so 30 is sent as "30". onResponse has two
     * branches: a successful save posts SavePrefResponse and a bad session posts LogoutEvent;
     * transport failures post MSWErrors from onFailure.
     */
    public void setAccountPreference(String userId, String cacheId,
                     String authKey, String betaTester, String privacy, int renewalDays) {
        mAvalonApiService.savePreference(new SavePrefRequest(userId, cacheId, authKey, betaTester, privacy, "" + renewalDays)).enqueue(new Callback<SavePrefResponse>() {
            @Override
            public void onResponse(Call<SavePrefResponse> call, Response<SavePrefResponse> response) {
                // Subscribers receive SavePrefResponse only when the server's own success flag is
                // set.
                if (response.isSuccessful() && response.body().isSuccess()) {
                    Timber.i("setAccountPreference Saved");
                    BusProvider.getInstance().post(response.body());
                } else if (response.isSuccessful() && response.body().isBadAuth()) {
                    BusProvider.getInstance().post(new LogoutEvent());
                }
            }

            @Override
            public void onFailure(Call<SavePrefResponse> call, Throwable t) {
                if (t instanceof IOException) {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.NO_NETWORK_CONNECTION));
                } else {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.FAILURE));
                    Timber.e(t.getMessage());
                }
            }
        });
    }

    /**
     * Reads the account preferences; onResponse has the same two branches as setAccountPreference,
     * posting GetPrefResponse on success or LogoutEvent for a bad session.
     */
    public void getAccountPreference(String userId, String cacheId, String authKey) {

        mAvalonApiService.getPrefernce(new GetPrefRequest(userId, cacheId, authKey)).enqueue(new Callback<GetPrefResponse>() {
            @Override
            public void onResponse(Call<GetPrefResponse> call, Response<GetPrefResponse> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    Timber.i("getAccountPreference Success");
                    BusProvider.getInstance().post(response.body());
                } else if (response.isSuccessful() && response.body().isBadAuth()) {
                    BusProvider.getInstance().post(new LogoutEvent());
                }
            }

            @Override
            public void onFailure(Call<GetPrefResponse> call, Throwable t) {
                if (t instanceof IOException) {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.NO_NETWORK_CONNECTION));
                } else {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.FAILURE));
                    Timber.e(t.getMessage());
                }
            }
        });
    }

    /**
     * Same shape as getProductList, including an onFailure that posts FAILURE for every throwable;
     * success posts ProductGroupsResponse, and the log messages reuse the product-list wording.
     */
    public void getProductGroupList(String userId, String cacheId, String authKey) {
        mAvalonApiService.getProductGroupList(new MSWBaseRequest(userId, cacheId, authKey)).enqueue(new Callback<ProductGroupsResponse>() {
            @Override
            public void onResponse(Call<ProductGroupsResponse> call, Response<ProductGroupsResponse> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    Timber.i("Product List Success");
                    BusProvider.getInstance().post(response.body());
                } else if(response.isSuccessful() && response.body().isBadAuth()){
                    BusProvider.getInstance().post(new LogoutEvent());
                } else if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                } else {
                    Timber.e("Product List" + response.body().toMSWError().getErrorMessage());
                    BusProvider.getInstance().post(response.body().toMSWError());
                }
            }

            @Override
            public void onFailure(Call<ProductGroupsResponse> call, Throwable t) {
                // Network loss is not separated from other failures for this call either.
                BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.FAILURE));
                Timber.e(t.getMessage());
            }
        });
    }


}
