/*
 * One hit in a knowledge-base search result, holding its title, itemid for a details request, hit
 * count, rating count and average rating.
 */
package com.dalvivik.mysonicwall.dataLayer.models.knowledgebase;

import com.google.gson.annotations.SerializedName;

public class KBSearchRecord {
    @SerializedName("Title")
    public String title;

    @SerializedName("ItemId")
    public String itemId;

    @SerializedName("HitCount")
    public int hitCount;

    @SerializedName("RatingCount")
    public int ratingCount;

    @SerializedName("Rating")
    public float rating;
}
