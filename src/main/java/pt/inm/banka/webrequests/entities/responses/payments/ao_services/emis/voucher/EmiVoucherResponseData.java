/*
 * Describes a voucher: its code, an amount in units with its description, an amount description
 * and a decimal amount. It carries these values across an Android Parcel. There are no setters,
 * and within this class only the Parcel constructor assigns the fields.
 */
package pt.inm.banka.webrequests.entities.responses.payments.ao_services.emis.voucher;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class EmiVoucherResponseData implements Parcelable {
    private String code;
    private String amountInUnits;
    private String amountInUnitsDescription;
    private String amountDescription;
    /**
     * Exact decimal amount, written with writeSerializable because Parcel has no BigDecimal
     * method.
     */
    private BigDecimal amount;

    public String getCode() {
        return code;
    }

    public String getAmountInUnits() {
        return amountInUnits;
    }

    public String getAmountInUnitsDescription() {
        return amountInUnitsDescription;
    }

    public String getAmountDescription() {
        return amountDescription;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.amountInUnits);
        dest.writeString(this.amountInUnitsDescription);
        dest.writeString(this.amountDescription);
        dest.writeSerializable(this.amount);
    }

    public EmiVoucherResponseData() {
    }

    /**
     * Reads the four strings and then the amount, in the same order writeToParcel wrote them.
     */
    protected EmiVoucherResponseData(Parcel in) {
        this.code = in.readString();
        this.amountInUnits = in.readString();
        this.amountInUnitsDescription = in.readString();
        this.amountDescription = in.readString();
        this.amount = (BigDecimal) in.readSerializable();
    }

    /**
     * Used when readParcelable rebuilds the nested voucher inside PayEmiVoucherResponseData.
     */
    public static final Parcelable.Creator<EmiVoucherResponseData> CREATOR = new Parcelable.Creator<EmiVoucherResponseData>() {
        @Override
        public EmiVoucherResponseData createFromParcel(Parcel source) {
            return new EmiVoucherResponseData(source);
        }

        @Override
        public EmiVoucherResponseData[] newArray(int size) {
            return new EmiVoucherResponseData[size];
        }
    };
}
