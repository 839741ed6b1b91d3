/*
 * Only serno, value and productName travel through a Parcel. selectedId, isErrorEnabled and
 * productOperation are not written, so a copy rebuilt from a Parcel has them at their defaults of
 * 0, false and 0.
 */
package com.dalvivik.mysonicwall.dataLayer.models.products;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds Product related information like product value, serial num.
 */
public class ProductOptions implements Parcelable {
    public int selectedId = 0;
    public boolean isErrorEnabled = false;
    public String serno;
    public String value;
    public String productName;
    public int productOperation;

    public ProductOptions() {
    }

    /**
     * Reads the three strings in the same order that writeToParcel writes them; changing one order
     * without the other swaps the values.
     */
    public ProductOptions(Parcel in) {
        serno = in.readString();
        value = in.readString();
        productName = in.readString();
    }

    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<ProductOptions> CREATOR =
            new Parcelable.Creator<ProductOptions>() {
                @Override
                public ProductOptions createFromParcel(Parcel in) {
                    return new ProductOptions(in);
                }

                @Override
                public ProductOptions[] newArray(int size) {
                    return new ProductOptions[size];
                }
            };

    @Override
    public int describeContents() {
        // No file descriptors are written, hence 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serno);
        dest.writeString(value);
        dest.writeString(productName);
    }
}
