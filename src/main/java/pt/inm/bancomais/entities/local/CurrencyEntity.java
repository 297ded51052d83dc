/*
 * Holds one currency row: an id, the currency text, and sale and purchase values. The values are
 * set once through the constructor and passed between Android components as a Parcelable.
 */
package pt.inm.bancomais.entities.local;

import android.os.Parcel;
import android.os.Parcelable;

public class CurrencyEntity implements Parcelable {

    private int id;
    private String currency;
    /**
     * The sale and purchase values are Strings, so this class does no number parsing or rounding.
     */
    private String saleValue;
    private String purchaseValue;

    public CurrencyEntity(int id, String currency, String saleValue, String purchaseValue) {
        this.id = id;
        this.currency = currency;
        this.saleValue = saleValue;
        this.purchaseValue = purchaseValue;
    }

    public int getId() {
        return id;
    }

    public String getCurrency() {
        return currency;
    }

    public String getSaleValue() {
        return saleValue;
    }

    public String getPurchaseValue() {
        return purchaseValue;
    }

    /**
     * The field order here must match writeToParcel: the int id, then the currency, sale and
     * purchase strings. Any mismatch would put one value into another's field.
     */
    protected CurrencyEntity(Parcel in) {
        id = in.readInt();
        currency = in.readString();
        saleValue = in.readString();
        purchaseValue = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(currency);
        dest.writeString(saleValue);
        dest.writeString(purchaseValue);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<CurrencyEntity> CREATOR = new Parcelable.Creator<CurrencyEntity>() {
        // Android calls this with the Parcel at the start of this object's data.
        @Override
        public CurrencyEntity createFromParcel(Parcel in) {
            return new CurrencyEntity(in);
        }

        @Override
        public CurrencyEntity[] newArray(int size) {
            return new CurrencyEntity[size];
        }
    };
}
