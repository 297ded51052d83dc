/*
 * Holds an operator name, readable through getName and parceled as a single string.
 */
package pt.inm.banka.webrequests.entities.responses.payments.mz_services.sysapp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PaymentsOperatorResponseData implements Parcelable {

    /**
     * Gson fills this field from the JSON key name; the annotation keeps that mapping if the field
     * is renamed.
     */
    @SerializedName("name")
    private String name;

    public PaymentsOperatorResponseData() {
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads this one string back in the same position.
        dest.writeString(this.name);
    }

    protected PaymentsOperatorResponseData(Parcel in) {
        this.name = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild instances and typed arrays from a Parcel.
     */
    public static final Parcelable.Creator<PaymentsOperatorResponseData> CREATOR = new Parcelable.Creator<PaymentsOperatorResponseData>() {
        @Override
        public PaymentsOperatorResponseData createFromParcel(Parcel source) {
            return new PaymentsOperatorResponseData(source);
        }

        @Override
        public PaymentsOperatorResponseData[] newArray(int size) {
            return new PaymentsOperatorResponseData[size];
        }
    };
}
