/*
 * Describes one EMIS refill option by its code, description, amount and type. None of the fields
 * carries @SerializedName, so a Gson mapping uses the field names themselves as JSON keys. Only
 * getters are exposed, so values come from deserialisation or from a Parcel, where writeToParcel
 * and the Parcel constructor must keep the same four-field order.
 */
package pt.inm.banka.webrequests.entities.responses.payments.ao_services.emis.refill;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class EmiRefillResponseData implements Parcelable {

    private String code;

    private String description;

    private BigDecimal amount;

    private String type;

    public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public String getType() {
		return type;
	}

	@Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.description);
        // Parcel has no BigDecimal writer, so the amount goes through Java serialisation, and a
        // null survives the round trip.
        dest.writeSerializable(this.amount);
        dest.writeString(this.type);
    }

    public EmiRefillResponseData() {
    }

    protected EmiRefillResponseData(Parcel in) {
        this.code = in.readString();
        this.description = in.readString();
        this.amount = (BigDecimal) in.readSerializable();
        this.type = in.readString();
    }

    public static final Parcelable.Creator<EmiRefillResponseData> CREATOR = new Parcelable.Creator<EmiRefillResponseData>() {
        @Override
        public EmiRefillResponseData createFromParcel(Parcel source) {
            return new EmiRefillResponseData(source);
        }

        @Override
        public EmiRefillResponseData[] newArray(int size) {
            return new EmiRefillResponseData[size];
        }
    };
}
