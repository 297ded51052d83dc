/*
 * Holds an amount as BigDecimal and its currency as a string, with getters only, and parcels the
 * amount first and the currency second.
 */
package pt.inm.banka.webrequests.entities.responses.integratedposition;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * An amount with its currency.
 */
public class MoneyResponseData implements Parcelable {

    private BigDecimal amount;
    private String currency;

    public MoneyResponseData() {
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The amount is written through Java serialization because Parcel has no direct method for
        // BigDecimal.
        dest.writeSerializable(this.amount);
        dest.writeString(this.currency);
    }

    protected MoneyResponseData(Parcel in) {
        // Reads in the order written; the cast is needed because readSerializable returns a plain
        // Serializable.
        this.amount = (BigDecimal) in.readSerializable();
        this.currency = in.readString();
    }

    public static final Parcelable.Creator<MoneyResponseData> CREATOR = new Parcelable.Creator<MoneyResponseData>() {
        @Override
        public MoneyResponseData createFromParcel(Parcel source) {
            return new MoneyResponseData(source);
        }

        @Override
        public MoneyResponseData[] newArray(int size) {
            return new MoneyResponseData[size];
        }
    };
}
