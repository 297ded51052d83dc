/*
 * Holds one nullable string and moves it through Android Parcels using writeToParcel, the Parcel
 * constructor and CREATOR. It also implements Serializable. CardResponseData embeds it and parcels
 * it with writeParcelable.
 */
package pt.inm.banka.webrequests.entities.responses.card;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AdditionalInfoCardViewResponseData implements Parcelable, Serializable {

    // region Properties

    private String friendlyName;

    // endregion

    // region Getters

    public String getFriendlyName() {
        return friendlyName;
    }

    // endregion

    // region Parcelable Implementation

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the only value written, so the Parcel constructor reads exactly one string back.
        // Adding a field means changing both sides together.
        dest.writeString(this.friendlyName);
    }

    public AdditionalInfoCardViewResponseData() {
    }

    protected AdditionalInfoCardViewResponseData(Parcel in) {
        this.friendlyName = in.readString();
    }

    public static final Creator<AdditionalInfoCardViewResponseData> CREATOR = new Creator<AdditionalInfoCardViewResponseData>() {
        @Override
        public AdditionalInfoCardViewResponseData createFromParcel(Parcel source) {
            return new AdditionalInfoCardViewResponseData(source);
        }

        @Override
        public AdditionalInfoCardViewResponseData[] newArray(int size) {
            return new AdditionalInfoCardViewResponseData[size];
        }
    };

    // endregion
}
