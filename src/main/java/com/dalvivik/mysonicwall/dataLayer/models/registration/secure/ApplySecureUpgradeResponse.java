/*
 * Reply to applying a secure upgrade; it adds nothing to the inherited base response.
 */
package com.dalvivik.mysonicwall.dataLayer.models.registration.secure;

import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseResponse;

public class ApplySecureUpgradeResponse extends MSWBaseResponse {

}
