/*
 * Holds a currency and its formatted total as two Strings. It implements both Parcelable and
 * Serializable, so it can travel in a Bundle either way. Java serialization writes the two
 * instance fields; the static CREATOR is not part of it.
 */
package pt.inm.bancomais.entities.local.signatures;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A currency and its total, already formatted for display.
 */
public class SignatureDialogCurrencyData implements Parcelable, Serializable {

    private String currency;
    private String amount;

    public SignatureDialogCurrencyData(String currency, String amount) {
        this.currency = currency;
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getAmount() {
        return amount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.currency);
        dest.writeString(this.amount);
    }

    /**
     * Reads currency then amount, as writeToParcel writes them. This path is used only for
     * Parcelable; Java serialization does not call this constructor.
     */
    protected SignatureDialogCurrencyData(Parcel in) {
        this.currency = in.readString();
        this.amount = in.readString();
    }

    public static final Parcelable.Creator<SignatureDialogCurrencyData> CREATOR = new Parcelable.Creator<SignatureDialogCurrencyData>() {
        @Override
        public SignatureDialogCurrencyData createFromParcel(Parcel source) {
            return new SignatureDialogCurrencyData(source);
        }

        @Override
        public SignatureDialogCurrencyData[] newArray(int size) {
            return new SignatureDialogCurrencyData[size];
        }
    };
}
