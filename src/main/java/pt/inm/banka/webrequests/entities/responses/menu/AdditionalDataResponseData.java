package pt.inm.banka.webrequests.entities.responses.menu;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * No caller reads a member of this object yet, so it declares none; it is Parcelable because
 * its holder parcels it.
 */
public class AdditionalDataResponseData implements Parcelable {

    public AdditionalDataResponseData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected AdditionalDataResponseData(Parcel in) {
    }

    public static final Parcelable.Creator<AdditionalDataResponseData> CREATOR = new Parcelable.Creator<AdditionalDataResponseData>() {
        @Override
        public AdditionalDataResponseData createFromParcel(Parcel source) {
            return new AdditionalDataResponseData(source);
        }

        @Override
        public AdditionalDataResponseData[] newArray(int size) {
            return new AdditionalDataResponseData[size];
        }
    };
}
