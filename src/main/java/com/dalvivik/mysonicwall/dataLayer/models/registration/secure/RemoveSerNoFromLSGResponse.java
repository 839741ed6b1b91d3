/*
 * Reply to the LSG removal; it adds nothing to the inherited base response.
 */
package com.dalvivik.mysonicwall.dataLayer.models.registration.secure;

import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseResponse;

public class RemoveSerNoFromLSGResponse extends MSWBaseResponse {



}
