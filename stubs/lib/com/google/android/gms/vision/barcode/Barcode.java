// Stand-in for Play services vision's Barcode (com.google.android.gms:play-services-vision): a decoded code's text.
package com.google.android.gms.vision.barcode;

import android.os.Parcel;
import android.os.Parcelable;

public class Barcode implements Parcelable {
    public static final int ALL_FORMATS = 0;

    public String rawValue;
    public String displayValue;

    public Barcode() {
    }

    protected Barcode(Parcel in) {
        rawValue = in.readString();
        displayValue = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the two texts are parcelled; the real Barcode also carries format, corner points
        // and typed values.
        dest.writeString(rawValue);
        dest.writeString(displayValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Barcode> CREATOR = new Creator<Barcode>() {
        @Override
        public Barcode createFromParcel(Parcel in) {
            return new Barcode(in);
        }

        @Override
        public Barcode[] newArray(int size) {
            return new Barcode[size];
        }
    };
}
