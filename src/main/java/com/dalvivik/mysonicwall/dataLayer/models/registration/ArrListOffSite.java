package com.dalvivik.mysonicwall.dataLayer.models.registration;

/**
 * One data centre choice returned by registration when the unit needs one; Gson fills the fields
 * by their own names.
 */
public class ArrListOffSite {

    public String locationID;
    public String locationName;

    public String getlocationID() {
        return locationID;
    }

    public String getlocationName() {
        return locationName;
    }

    /**
     * The spinner shows locationName.
     */
    @Override
    public String toString() {
        return locationName;
    }
}
