/*
 * Reply to saving a competitive replacement; it has no fields beyond the base response.
 */
package com.dalvivik.mysonicwall.dataLayer.models.registration.secure;

import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseResponse;

public class SaveCompetitiveReplacementResponse extends MSWBaseResponse {

}
