/*
 * Holds the amount bounds for refills, with minimum and maximum amounts, a currency and the list
 * of refill options, each of them an EmiRefillResponseData. The fields can only be read from
 * outside, so they are filled by JSON deserialisation using the field names, or rebuilt from a
 * Parcel. Parcelling writes the two amounts, the currency and the list in that order, and the
 * Parcel constructor must read them back in the same order.
 */
package pt.inm.banka.webrequests.entities.responses.payments.ao_services.emis.refill;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ListEmiRefillResponseData implements Parcelable {

    private BigDecimal minAmount;
    private BigDecimal maxAmount;
    private String currency;
    private ArrayList<EmiRefillResponseData> refillDetails;

    public BigDecimal getMinAmount() {
		return minAmount;
	}

	public BigDecimal getMaxAmount() {
		return maxAmount;
	}

	public String getCurrency() {
		return currency;
	}

	public ArrayList<EmiRefillResponseData> getRefillDetails() {
		return refillDetails;
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both bounds are BigDecimal, so they go through Java serialisation, each in its own slot.
        dest.writeSerializable(this.minAmount);
        dest.writeSerializable(this.maxAmount);
        dest.writeString(this.currency);
        // Each option is flattened with its own writeToParcel, and the constructor rebuilds them
        // through EmiRefillResponseData.CREATOR.
        dest.writeTypedList(this.refillDetails);
    }

    public ListEmiRefillResponseData() {
    }

    protected ListEmiRefillResponseData(Parcel in) {
        this.minAmount = (BigDecimal) in.readSerializable();
        this.maxAmount = (BigDecimal) in.readSerializable();
        this.currency = in.readString();
        this.refillDetails = in.createTypedArrayList(EmiRefillResponseData.CREATOR);
    }

    public static final Parcelable.Creator<ListEmiRefillResponseData> CREATOR = new Parcelable.Creator<ListEmiRefillResponseData>() {
        @Override
        public ListEmiRefillResponseData createFromParcel(Parcel source) {
            return new ListEmiRefillResponseData(source);
        }

        @Override
        public ListEmiRefillResponseData[] newArray(int size) {
            return new ListEmiRefillResponseData[size];
        }
    };
}
