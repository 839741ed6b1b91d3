/*
 * Builds one Retrofit service for the registration endpoints and offers four asynchronous calls
 * that never return results directly: each sends a bearer token and reports its outcome by posting
 * an object on the BusProvider bus. Every response callback checks in the same order: a successful
 * body reporting success posts the result, one reporting bad authentication posts a LogoutEvent, a
 * missing body goes to onFailure as an HttpException, and anything else posts an MSWErrors built
 * from the body. onFailure maps IOException to NO_NETWORK_CONNECTION and any other throwable to
 * FAILURE, so callers must be registered on the bus to see any outcome.
 */
package com.dalvivik.mysonicwall.dataLayer.network;

import android.Manifest;
import android.support.annotation.RequiresPermission;

import com.dalvivik.mysonicwall.BuildConfig;
import com.dalvivik.mysonicwall.BusProvider;
import com.dalvivik.mysonicwall.dataLayer.models.LogoutEvent;
import com.dalvivik.mysonicwall.dataLayer.models.MSWErrors;
import com.dalvivik.mysonicwall.dataLayer.models.registration.ArrSurveyResponse;
import com.dalvivik.mysonicwall.dataLayer.models.registration.ListProductGroupsRequest;
import com.dalvivik.mysonicwall.dataLayer.models.registration.ProductGroupsResponse;
import com.dalvivik.mysonicwall.dataLayer.models.registration.RegistrationRequest;
import com.dalvivik.mysonicwall.dataLayer.models.registration.RegistrationResponse;
import com.dalvivik.mysonicwall.dataLayer.models.registration.ValidateSerialNoRequest;
import com.dalvivik.mysonicwall.dataLayer.models.registration.ValidateSerialNoResponse;
import com.dalvivik.mysonicwall.utils.OCRUtils.Client;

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

public class AvalonRestHandlerImpl {

    private Client restClient;
    /**
     * Retrofit proxy for AvalonRestApiService, assigned by the constructor and dereferenced by
     * every request method.
     */
    private AvalonRestApiService mAvalonRegApiService;

    /**
     * The annotation only lets lint check that INTERNET and ACCESS_NETWORK_STATE are declared;
     * nothing is enforced at runtime.
     */
    @RequiresPermission(allOf = {Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE})
    public AvalonRestHandlerImpl() {
        initRegClient();
    }

    private void initRegClient() {
        // The null check turns a repeat call into a no-op that keeps the first service instance.
        if (mAvalonRegApiService == null) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            // BODY logs full request and response headers and bodies; BASIC logs only the request
            // line plus response status, size and timing.
            interceptor.setLevel(BuildConfig.HTTP_SHOW_LOG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.BASIC);
            // Connect, write and read timeouts apply separately at five minutes each, so a stalled
            // read fails only after five minutes with a SocketTimeoutException, which is an
            // IOException and is reported as NO_NETWORK_CONNECTION.
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .connectTimeout(5, TimeUnit.MINUTES)
                    .writeTimeout(5, TimeUnit.MINUTES)
                    .readTimeout(5, TimeUnit.MINUTES)
                    .build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("msw.regbase_url", BuildConfig.REGBASE_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient)
                    .build();
            mAvalonRegApiService = retrofit.create(AvalonRestApiService.class);
        }
    }

    /**
     * Sends only the serial number and token; on success it posts the value of isSuccess, which is
     * true in that branch, so subscribers receive Boolean.TRUE rather than the response body.
     */
    public void getProductGroups(String userId, String sessionId, String authKey, String serialNumber, String authToken) {
        // Callers pass the bare token; each method prepends the "Bearer " scheme before handing it
        // to the service.
        Call<ProductGroupsResponse> call = mAvalonRegApiService.getProductGroups(serialNumber, "Bearer " + authToken);
        // enqueue returns at once and the callback runs later, so returning from this method says
        // nothing about the outcome.
        call.enqueue(new Callback<ProductGroupsResponse>() {
            @Override
            public void onResponse(Call<ProductGroupsResponse> call, Response<ProductGroupsResponse> response) {
                // A 2xx body that reports neither success nor bad auth falls through to the last
                // branch and is posted as the error from toMSWError.
                if (response.isSuccessful() && response.body().isSuccess()) {
                    Timber.i("List Product Groups Success");
                    BusProvider.getInstance().post(response.body().isSuccess());
                } else if (response.isSuccessful() && response.body().isBadAuth()) {
                    BusProvider.getInstance().post(new LogoutEvent());
                } else if (response.body() == null) {
                    // Retrofit's body() is null for a non-2xx response, so, for example, an HTTP
                    // 500 lands here, becomes an HttpException, and onFailure posts FAILURE and
                    // logs it.
                    onFailure(call, new HttpException(response));
                } else {
                    Timber.e("List Product Groups" + response.body().toMSWError().getErrorMessage());
                    BusProvider.getInstance().post(response.body().toMSWError());
                }
            }

            @Override
            public void onFailure(Call<ProductGroupsResponse> call, Throwable t) {
                // Timeouts and unreachable hosts arrive as IOException subclasses and are reported
                // as a lost connection without logging.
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
     * Same flow as getProductGroups, but it sends the session fields and the serial number in the
     * request body and posts the whole response on success.
     */
    public void listProductGroups(final String userId, String sessionId, String authKey, String serialNumber, String authToken) {
        Call<ProductGroupsResponse> call = mAvalonRegApiService.listProductGroups(new ListProductGroupsRequest(userId, sessionId, authKey, serialNumber), "Bearer " + authToken);
        call.enqueue(new Callback<ProductGroupsResponse>() {
            @Override
            public void onResponse(Call<ProductGroupsResponse> call, Response<ProductGroupsResponse> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    Timber.i("List Product Groups Success");
                    // Subscribers receive the ProductGroupsResponse object here, a different event
                    // type from the Boolean that getProductGroups posts.
                    BusProvider.getInstance().post(response.body());
                } else if (response.isSuccessful() && response.body().isBadAuth()) {
                    BusProvider.getInstance().post(new LogoutEvent());
                } else if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                } else {
                    Timber.e("List Product Groups" + response.body().toMSWError().getErrorMessage());
                    BusProvider.getInstance().post(response.body().toMSWError());
                }
            }

            @Override
            public void onFailure(Call<ProductGroupsResponse> call, Throwable t) {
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
     * Same branch order as above, but error bodies are converted with toAPIMSWError rather than
     * toMSWError, and success posts the ValidateSerialNoResponse.
     */
    public void validateSerialNumber(String userId, String sessionId, String authKey, String serialNumber, String authToken) {
        Call<ValidateSerialNoResponse> call = mAvalonRegApiService.validateSerialNumber(new ValidateSerialNoRequest(userId, sessionId, authKey, serialNumber), "Bearer " + authToken);
        call.enqueue(new Callback<ValidateSerialNoResponse>() {
            @Override
            public void onResponse(Call<ValidateSerialNoResponse> call, Response<ValidateSerialNoResponse> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    Timber.i("Validate SerNo Success");
                    BusProvider.getInstance().post(response.body());
                } else if (response.isSuccessful() && response.body().isBadAuth()) {
                    BusProvider.getInstance().post(new LogoutEvent());
                } else if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                } else {
                    Timber.e("Validate SerNo" + response.body().toAPIMSWError().getErrorMessage());
                    BusProvider.getInstance().post(response.body().toAPIMSWError());
                }
            }

            @Override
            public void onFailure(Call<ValidateSerialNoResponse> call, Throwable t) {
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
     * Posts the RegistrationResponse both on success and when the server asks for a trade-in, so
     * subscribers must inspect msgCode to tell the two apart.
     */
    public void registerProduct(String userId, String sessionId, String authKey, String serialNumber, String authCode, String friendlyName, String cdpLocation, String productGroupId,
                                Boolean isZTApplies, String ztValue, String policyServerUrl, String ttServerFqdnUrl, String dataCenterLocationId, String replacementType, String tradeInSerialNumber,
                                List<ArrSurveyResponse> arrSurveyResponses, String authToken) {
        // The positional constructor fills unused fields with false or null; argument order must
        // match RegistrationRequest exactly, and cdpLocation is accepted but never passed.
        Call<RegistrationResponse> call = mAvalonRegApiService.registerProduct(new RegistrationRequest(userId, sessionId, authKey, serialNumber, false, false,
                false, null, null, authCode, friendlyName, productGroupId, replacementType, null, tradeInSerialNumber, null, null, false, false, null, null, null, dataCenterLocationId,
                ztValue, policyServerUrl, isZTApplies, ttServerFqdnUrl, null, null, null, null, null, null, null, null, arrSurveyResponses), "Bearer " + authToken);

        call.enqueue(new Callback<RegistrationResponse>() {
            @Override
            public void onResponse(Call<RegistrationResponse> call, Response<RegistrationResponse> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    Timber.i("RegisterProduct Success");
                    BusProvider.getInstance().post(response.body());
                } else if (response.isSuccessful() && response.body().isBadAuth()) {
                    BusProvider.getInstance().post(new LogoutEvent());
                } else if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                } else if ("MSWAPP:TRADEINREQUIRED".equalsIgnoreCase(response.body().msgCode)) {
                    BusProvider.getInstance().post(response.body());
                } else {
                    Timber.e("RegisterProduct" + response.body().toAPIMSWError().getErrorMessage());
                    BusProvider.getInstance().post(response.body().toAPIMSWError());
                }
            }

            @Override
            public void onFailure(Call<RegistrationResponse> call, Throwable t) {
                if (t instanceof IOException) {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.NO_NETWORK_CONNECTION));
                } else {
                    BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.FAILURE));
                    Timber.e(t.getMessage());
                }
            }
        });
    }
}
