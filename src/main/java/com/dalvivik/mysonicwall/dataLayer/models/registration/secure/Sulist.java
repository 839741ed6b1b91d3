/*
 * One available secure upgrade entry, filled by Gson from the reply's keys and carried between
 * Android components as a Parcelable. writeToParcel writes its ten string fields in a fixed order.
 * CREATOR rebuilds an entry through the Parcel constructor, which reads the fields back in that
 * same order.
 */
package com.dalvivik.mysonicwall.dataLayer.models.registration.secure;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Sulist implements Parcelable {

    /**
     * Parcelable requires this field; Android calls it to rebuild single entries and arrays of
     * entries from a Parcel.
     */
    public static final Creator<Sulist> CREATOR = new Creator<Sulist>() {
        public Sulist createFromParcel(Parcel in) {
            return new Sulist(in);
        }

        public Sulist[] newArray(int size) {
            return new Sulist[size];
        }
    };

    @SerializedName("selected")
    public String selected;

    @SerializedName("regcode")
    public String regCode;

    @SerializedName("pname")
    public String pName;

    @SerializedName("pline")
    public String pLine;

    @SerializedName("sernoname")
    public String serNoName;

    @SerializedName("createddate")
    public String createdDate;

    @SerializedName("pfamily")
    public String pFamily;

    @SerializedName("firmwarever")
    public String firmwareVer;

    @SerializedName("iden")
    public String iden;

    @SerializedName("serno")
    public String serialNo;

    /**
     * Each read must match its position in writeToParcel. A field added to only one side, or added
     * out of order, shifts every later value into the wrong field.
     */
    public Sulist(Parcel in) {

        this.selected = in.readString();
        this.regCode = in.readString();
        this.pName = in.readString();
        this.pLine = in.readString();
        this.serNoName = in.readString();
        this.createdDate = in.readString();
        this.pFamily = in.readString();
        this.firmwareVer = in.readString();
        this.iden = in.readString();
        this.serialNo = in.readString();

    }


    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.selected);
        dest.writeString(this.regCode);
        dest.writeString(this.pName);
        dest.writeString(this.pLine);
        dest.writeString(this.serNoName);
        dest.writeString(this.createdDate);
        dest.writeString(this.pFamily);
        dest.writeString(this.firmwareVer);
        dest.writeString(this.iden);
        dest.writeString(this.serialNo);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    public int describeContents(){
        return 0;
    }
}
