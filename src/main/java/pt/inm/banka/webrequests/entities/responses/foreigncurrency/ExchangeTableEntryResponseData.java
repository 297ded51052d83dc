/*
 * Holds one exchange-table row: a currency string, buy and sell values as BigDecimal, and an int
 * type. It has getters only and parcels its fields in declaration order, which the Parcel
 * constructor reads back in the same order.
 */
package pt.inm.banka.webrequests.entities.responses.foreigncurrency;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * One row of the exchange table. The table screen lists only rows of type 1.
 */
public class ExchangeTableEntryResponseData implements Parcelable {

    private String currency;
    private BigDecimal buyValue;
    private BigDecimal sellValue;
    private int type;

    public ExchangeTableEntryResponseData() {
    }

    public String getCurrency() {
        return currency;
    }

    public BigDecimal getBuyValue() {
        return buyValue;
    }

    public BigDecimal getSellValue() {
        return sellValue;
    }

    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.currency);
        // Parcel has no BigDecimal writer, so both values go through Java serialization; the
        // constructor casts what readSerializable returns back to BigDecimal.
        dest.writeSerializable(this.buyValue);
        dest.writeSerializable(this.sellValue);
        // The type is written last, after the two serialized values, so reading it any earlier
        // would misplace every field.
        dest.writeInt(this.type);
    }

    protected ExchangeTableEntryResponseData(Parcel in) {
        this.currency = in.readString();
        this.buyValue = (BigDecimal) in.readSerializable();
        this.sellValue = (BigDecimal) in.readSerializable();
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<ExchangeTableEntryResponseData> CREATOR = new Parcelable.Creator<ExchangeTableEntryResponseData>() {
        @Override
        public ExchangeTableEntryResponseData createFromParcel(Parcel source) {
            return new ExchangeTableEntryResponseData(source);
        }

        @Override
        public ExchangeTableEntryResponseData[] newArray(int size) {
            return new ExchangeTableEntryResponseData[size];
        }
    };
}
