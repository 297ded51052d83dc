/*
 * Holds the single validClient flag from a validation response read by Gson, and passes it between
 * Android components as a Parcelable using a one-byte encoding.
 */
package pt.inm.banka.webrequests.entities.responses.payments.mz_services.multichoice;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Model of the validation response when validating a multichoice client.
 */
public class MultichoiceValidationResponseData implements Parcelable {


    /**
     * Returns false when the JSON leaves out validClient, since the primitive keeps its default
     * value.
     */
    public boolean isValidClient() {
        return validClient;
    }

    // Fields
    @SerializedName("validClient")
    private boolean validClient;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is written as byte 1 or 0; the constructor treats any nonzero byte as true.
        dest.writeByte(this.validClient ? (byte) 1 : (byte) 0);
    }

    /**
     * Gson can create instances through this no-argument constructor before setting the flag.
     */
    public MultichoiceValidationResponseData() {
    }

    protected MultichoiceValidationResponseData(Parcel in) {
        this.validClient = in.readByte() != 0;
    }

    public static final Creator<MultichoiceValidationResponseData> CREATOR = new Creator<MultichoiceValidationResponseData>() {
        @Override
        public MultichoiceValidationResponseData createFromParcel(Parcel source) {
            return new MultichoiceValidationResponseData(source);
        }

        @Override
        public MultichoiceValidationResponseData[] newArray(int size) {
            return new MultichoiceValidationResponseData[size];
        }
    };

}
