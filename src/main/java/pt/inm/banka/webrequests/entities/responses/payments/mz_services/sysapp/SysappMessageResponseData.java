/*
 * Holds a message text, readable through getText and parceled as a single string.
 */
package pt.inm.banka.webrequests.entities.responses.payments.mz_services.sysapp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SysappMessageResponseData implements Parcelable {

    /**
     * Gson takes this field's value from the JSON key text, and the annotation holds that key even
     * if the Java field is renamed.
     */
    @SerializedName("text")
    private String text;

    public SysappMessageResponseData() {
    }

    public String getText() {
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as the only entry, so the Parcel constructor reads exactly one string.
        dest.writeString(this.text);
    }

    protected SysappMessageResponseData(Parcel in) {
        this.text = in.readString();
    }

    public static final Parcelable.Creator<SysappMessageResponseData> CREATOR = new Parcelable.Creator<SysappMessageResponseData>() {
        @Override
        public SysappMessageResponseData createFromParcel(Parcel source) {
            return new SysappMessageResponseData(source);
        }

        @Override
        public SysappMessageResponseData[] newArray(int size) {
            return new SysappMessageResponseData[size];
        }
    };
}
