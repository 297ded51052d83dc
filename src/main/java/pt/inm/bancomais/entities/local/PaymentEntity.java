/*
 * Wraps one payment type id string so it can be passed between Android components as a Parcelable.
 * The id is fixed at construction.
 */
package pt.inm.bancomais.entities.local;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentEntity implements Parcelable {

    private String paymentTypeId;

    public PaymentEntity(String paymentTypeId) {
        this.paymentTypeId = paymentTypeId;
    }

    public String getPaymentTypeId() {
        return paymentTypeId;
    }

    /**
     * Reads the single string that writeToParcel wrote; a null id is written and read back as
     * null.
     */
    protected PaymentEntity(Parcel in) {
        paymentTypeId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(paymentTypeId);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<PaymentEntity> CREATOR = new Parcelable.Creator<PaymentEntity>() {
        @Override
        public PaymentEntity createFromParcel(Parcel in) {
            return new PaymentEntity(in);
        }

        @Override
        public PaymentEntity[] newArray(int size) {
            return new PaymentEntity[size];
        }
    };
}
