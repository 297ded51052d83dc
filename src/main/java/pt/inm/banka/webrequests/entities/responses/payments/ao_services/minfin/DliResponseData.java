/*
 * Holds one DLI record that Gson decodes from the JSON keys fiscalNumber, dliNumber, amount and
 * name, and lets it travel between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor, reached through CREATOR, must handle the four fields in the same order:
 * fiscalNumber, dliNumber, amount, name.
 */
package pt.inm.banka.webrequests.entities.responses.payments.ao_services.minfin;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

import com.google.gson.annotations.SerializedName;

/**
 * Minfin Dli details data
 */

public class DliResponseData implements Parcelable {

    @SerializedName("fiscalNumber")
    private String fiscalNumber;
    /**
     * A primitive long, so a JSON response without dliNumber leaves it at 0 rather than null.
     */
    @SerializedName("dliNumber")
    private long dliNumber;
    /**
     * BigDecimal keeps the decimal digits of the amount exactly; it goes into the parcel as a
     * Serializable.
     */
    @SerializedName("amount")
    private BigDecimal amount;
    @SerializedName("name")
    private String name;

    public String getFiscalNumber() {
        return fiscalNumber;
    }

    public void setFiscalNumber(String fiscalNumber) {
        this.fiscalNumber = fiscalNumber;
    }

    public long getDliNumber() {
        return dliNumber;
    }

    public void setDliNumber(long dliNumber) {
        this.dliNumber = dliNumber;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fiscalNumber);
        dest.writeLong(this.dliNumber);
        // writeSerializable accepts null, so a missing amount comes back from the parcel as null.
        dest.writeSerializable(this.amount);
        dest.writeString(this.name);
    }

    public DliResponseData() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; reordering only one side
     * would shift every later value.
     */
    protected DliResponseData(Parcel in) {
        this.fiscalNumber = in.readString();
        this.dliNumber = in.readLong();
        this.amount = (BigDecimal) in.readSerializable();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<DliResponseData> CREATOR = new Parcelable.Creator<DliResponseData>() {
        @Override
        public DliResponseData createFromParcel(Parcel source) {
            return new DliResponseData(source);
        }

        @Override
        public DliResponseData[] newArray(int size) {
            return new DliResponseData[size];
        }
    };
}
