package pt.inm.banka.webrequests.entities.responses.payments.ao_services.emis.special.products;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * No caller reads a member of this object yet, so it declares none; it is Parcelable because
 * its holder parcels it.
 */
public class EmiPaymentProductResponseData implements Parcelable {

    public EmiPaymentProductResponseData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected EmiPaymentProductResponseData(Parcel in) {
    }

    public static final Parcelable.Creator<EmiPaymentProductResponseData> CREATOR = new Parcelable.Creator<EmiPaymentProductResponseData>() {
        @Override
        public EmiPaymentProductResponseData createFromParcel(Parcel source) {
            return new EmiPaymentProductResponseData(source);
        }

        @Override
        public EmiPaymentProductResponseData[] newArray(int size) {
            return new EmiPaymentProductResponseData[size];
        }
    };
}
