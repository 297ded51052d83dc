package pt.inm.banka.webrequests.entities.responses.terms;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * No caller reads a member of this object yet, so it declares none; it is Parcelable because
 * its holder parcels it.
 */
public class DepositInnerProductResponseData implements Parcelable {

    public DepositInnerProductResponseData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected DepositInnerProductResponseData(Parcel in) {
    }

    public static final Parcelable.Creator<DepositInnerProductResponseData> CREATOR = new Parcelable.Creator<DepositInnerProductResponseData>() {
        @Override
        public DepositInnerProductResponseData createFromParcel(Parcel source) {
            return new DepositInnerProductResponseData(source);
        }

        @Override
        public DepositInnerProductResponseData[] newArray(int size) {
            return new DepositInnerProductResponseData[size];
        }
    };
}
