/*
 * Describes one payment status as a text code, a numeric value and a description. Gson fills it by
 * field name, and it can be parcelled as a Parcelable. writeToParcel and the Parcel constructor
 * handle the fields in the order paymentStatus, paymentStatusValue, paymentStatusDescription.
 */
package pt.inm.banka.webrequests.entities.responses.payments.historic;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentStatusResponseData implements Parcelable {
    private String paymentStatus;
    /**
     * A primitive int, so a missing JSON value becomes 0.
     */
    private int paymentStatusValue;
    private String paymentStatusDescription;

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public int getPaymentStatusValue() {
        return paymentStatusValue;
    }

    public void setPaymentStatusValue(int paymentStatusValue) {
        this.paymentStatusValue = paymentStatusValue;
    }

    public String getPaymentStatusDescription() {
        return paymentStatusDescription;
    }

    public void setPaymentStatusDescription(String paymentStatusDescription) {
        this.paymentStatusDescription = paymentStatusDescription;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int sits between the two strings; reading it as a string or swapping the order would
        // misalign the remaining values.
        dest.writeString(this.paymentStatus);
        dest.writeInt(this.paymentStatusValue);
        dest.writeString(this.paymentStatusDescription);
    }

    public PaymentStatusResponseData() {
    }

    /**
     * Mirrors the order of writeToParcel: string, int, string.
     */
    protected PaymentStatusResponseData(Parcel in) {
        this.paymentStatus = in.readString();
        this.paymentStatusValue = in.readInt();
        this.paymentStatusDescription = in.readString();
    }

    /**
     * The framework's entry point for rebuilding statuses from a parcel and creating typed arrays
     * of them.
     */
    public static final Parcelable.Creator<PaymentStatusResponseData> CREATOR = new Parcelable.Creator<PaymentStatusResponseData>() {
        @Override
        public PaymentStatusResponseData createFromParcel(Parcel source) {
            return new PaymentStatusResponseData(source);
        }

        @Override
        public PaymentStatusResponseData[] newArray(int size) {
            return new PaymentStatusResponseData[size];
        }
    };
}
