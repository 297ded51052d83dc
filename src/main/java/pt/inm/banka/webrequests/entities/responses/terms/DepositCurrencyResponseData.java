package pt.inm.banka.webrequests.entities.responses.terms;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * No caller reads a member of this object yet, so it declares none; it is Parcelable because
 * its holder parcels it.
 */
public class DepositCurrencyResponseData implements Parcelable {

    public DepositCurrencyResponseData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected DepositCurrencyResponseData(Parcel in) {
    }

    public static final Parcelable.Creator<DepositCurrencyResponseData> CREATOR = new Parcelable.Creator<DepositCurrencyResponseData>() {
        @Override
        public DepositCurrencyResponseData createFromParcel(Parcel source) {
            return new DepositCurrencyResponseData(source);
        }

        @Override
        public DepositCurrencyResponseData[] newArray(int size) {
            return new DepositCurrencyResponseData[size];
        }
    };
}
