package pt.inm.banka.webrequests.entities.responses.payments.historic;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * No caller reads a member of this object yet, so it declares none; it is Parcelable because
 * its holder parcels it.
 */
public class HistoricPaymentChannelResponseData implements Parcelable {

    public HistoricPaymentChannelResponseData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected HistoricPaymentChannelResponseData(Parcel in) {
    }

    public static final Parcelable.Creator<HistoricPaymentChannelResponseData> CREATOR = new Parcelable.Creator<HistoricPaymentChannelResponseData>() {
        @Override
        public HistoricPaymentChannelResponseData createFromParcel(Parcel source) {
            return new HistoricPaymentChannelResponseData(source);
        }

        @Override
        public HistoricPaymentChannelResponseData[] newArray(int size) {
            return new HistoricPaymentChannelResponseData[size];
        }
    };
}
