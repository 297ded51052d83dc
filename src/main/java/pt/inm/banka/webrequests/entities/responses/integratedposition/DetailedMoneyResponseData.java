package pt.inm.banka.webrequests.entities.responses.integratedposition;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * No caller reads a member of this object yet, so it declares none; it is Parcelable because
 * its holder parcels it.
 */
public class DetailedMoneyResponseData implements Parcelable {

    public DetailedMoneyResponseData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected DetailedMoneyResponseData(Parcel in) {
    }

    public static final Parcelable.Creator<DetailedMoneyResponseData> CREATOR = new Parcelable.Creator<DetailedMoneyResponseData>() {
        @Override
        public DetailedMoneyResponseData createFromParcel(Parcel source) {
            return new DetailedMoneyResponseData(source);
        }

        @Override
        public DetailedMoneyResponseData[] newArray(int size) {
            return new DetailedMoneyResponseData[size];
        }
    };
}
