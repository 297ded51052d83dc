package pt.inm.banka.webrequests.entities.responses.operations.kamba.requests;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * No caller reads a member of this object yet, so it declares none; it is Parcelable because
 * its holder parcels it.
 */
public class KambaRequestFileResponseData implements Parcelable {

    public KambaRequestFileResponseData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected KambaRequestFileResponseData(Parcel in) {
    }

    public static final Parcelable.Creator<KambaRequestFileResponseData> CREATOR = new Parcelable.Creator<KambaRequestFileResponseData>() {
        @Override
        public KambaRequestFileResponseData createFromParcel(Parcel source) {
            return new KambaRequestFileResponseData(source);
        }

        @Override
        public KambaRequestFileResponseData[] newArray(int size) {
            return new KambaRequestFileResponseData[size];
        }
    };
}
