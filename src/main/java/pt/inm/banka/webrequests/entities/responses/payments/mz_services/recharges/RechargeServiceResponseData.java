/*
 * Holds a recharge's amount as BigDecimal plus a description and a reference string, with getters
 * only, and parcels them in that order.
 */
package pt.inm.banka.webrequests.entities.responses.payments.mz_services.recharges;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class RechargeServiceResponseData implements Parcelable {

    private BigDecimal amount;
    private String description;
    private String reference;

    public RechargeServiceResponseData() {
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public String getReference() {
        return reference;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The amount goes through Java serialization since Parcel has no BigDecimal method; the
        // two strings follow it.
        dest.writeSerializable(this.amount);
        dest.writeString(this.description);
        dest.writeString(this.reference);
    }

    protected RechargeServiceResponseData(Parcel in) {
        // Reads mirror the writes: the serialized amount is cast back to BigDecimal, then
        // description and reference are read in order, so swapping the two string reads would swap
        // their values.
        this.amount = (BigDecimal) in.readSerializable();
        this.description = in.readString();
        this.reference = in.readString();
    }

    public static final Parcelable.Creator<RechargeServiceResponseData> CREATOR = new Parcelable.Creator<RechargeServiceResponseData>() {
        @Override
        public RechargeServiceResponseData createFromParcel(Parcel source) {
            return new RechargeServiceResponseData(source);
        }

        @Override
        public RechargeServiceResponseData[] newArray(int size) {
            return new RechargeServiceResponseData[size];
        }
    };
}
