/*
 * Retrofit contract for the registration endpoints under product/. Unlike AvalonApiService, these
 * calls carry authorization as an Authorization header string given on each call instead of
 * session fields in the body. Product groups can be fetched by GET with the serial number as a
 * query parameter, or by POST with a ListProductGroupsRequest body, and both go to the same path.
 */
package com.dalvivik.mysonicwall.dataLayer.network;

import com.dalvivik.mysonicwall.dataLayer.models.registration.ListProductGroupsRequest;
import com.dalvivik.mysonicwall.dataLayer.models.registration.ProductGroupsResponse;
import com.dalvivik.mysonicwall.dataLayer.models.registration.RegistrationRequest;
import com.dalvivik.mysonicwall.dataLayer.models.registration.RegistrationResponse;
import com.dalvivik.mysonicwall.dataLayer.models.registration.ValidateSerialNoRequest;
import com.dalvivik.mysonicwall.dataLayer.models.registration.ValidateSerialNoResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AvalonRestApiService {

    // region Registration API

    @GET(AvalonPathsCons.LIST_PRODUCT_GROUPS)
    Call<ProductGroupsResponse> getProductGroups(@Query("serialnumber") String serialNumber, @Header("Authorization") String token);

    /**
     * Uses the same path as getProductGroups, but the lookup data travels in the JSON body;
     * Retrofit leaves out the Authorization header when token is null.
     */
    @POST(AvalonPathsCons.LIST_PRODUCT_GROUPS)
    Call<ProductGroupsResponse> listProductGroups(@Body ListProductGroupsRequest request
            , @Header("Authorization") String token);

    /**
     * Registration posts RegistrationRequest to product/register-serial together with the caller's
     * Authorization value.
     */
    @POST(AvalonPathsCons.REGISTER_PRODUCT)
    Call<RegistrationResponse> registerProduct(@Body RegistrationRequest request, @Header("Authorization") String token);

    /**
     * Validation uses product/validate-serial; authDetails is placed unchanged in the
     * Authorization header, so the caller supplies any scheme prefix.
     */
    @POST(AvalonPathsCons.VALIDATE_SERIAL_NUMBER)
    Call<ValidateSerialNoResponse> validateSerialNumber(@Body ValidateSerialNoRequest request, @Header("Authorization") String authDetails);

    // endregion
}
