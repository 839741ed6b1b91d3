/*
 * Reply to a feedback request; it adds no fields or checks to the base response.
 */
package com.dalvivik.mysonicwall.dataLayer.models.feedback;

import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseResponse;

public class FeedbackResponse extends MSWBaseResponse {
}
