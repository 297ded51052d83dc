package pt.inm.banka.webrequests.entities.responses.payments.ao_services.emis.special.amountproduct;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * No caller reads a member of this object yet, so it declares none; it is Parcelable because
 * its holder parcels it.
 */
public class EmiPaymentAmountResponseData implements Parcelable {

    public EmiPaymentAmountResponseData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected EmiPaymentAmountResponseData(Parcel in) {
    }

    public static final Parcelable.Creator<EmiPaymentAmountResponseData> CREATOR = new Parcelable.Creator<EmiPaymentAmountResponseData>() {
        @Override
        public EmiPaymentAmountResponseData createFromParcel(Parcel source) {
            return new EmiPaymentAmountResponseData(source);
        }

        @Override
        public EmiPaymentAmountResponseData[] newArray(int size) {
            return new EmiPaymentAmountResponseData[size];
        }
    };
}
