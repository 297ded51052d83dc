/*
 * Holds one check type's description, batch quantity, pricing and expiry as returned by the
 * server, exposed read-only through getters, and moves it across Android Parcels. writeToParcel
 * and the Parcel constructor handle the same seven fields in the same order. The five strings use
 * writeString and the two Integer counts use writeValue, so a null survives the round trip. Any
 * added field must be written and read at the same position in both.
 */
package pt.inm.banka.webrequests.entities.responses.checks;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckTypeResponseData implements Parcelable{


    /** Check Type. */
    private String checkType;

    /** Check Type Description. */
    private String checkTypeDescription;

    /** Quantity per batch. */
    private Integer quantityBatch;

    /** Price Code. */
    private String priceCode;

    /** Currency. */
    private String currency;

    /** Reduced Description. */
    private String reducedDescription;

    /** Expiry Months. */
    private Integer expiryMonths;


    public String getCheckType() {
        return checkType;
    }

    public String getCheckTypeDescription() {
        return checkTypeDescription;
    }

    /**
     * Null when the server sends no quantity per batch.
     */
    public Integer getQuantityBatch() {
        return quantityBatch;
    }

    public String getPriceCode() {
        return priceCode;
    }

    public String getCurrency() {
        return currency;
    }

    public String getReducedDescription() {
        return reducedDescription;
    }

    /**
     * Null when the server sends no expiry months.
     */
    public Integer getExpiryMonths() {
        return expiryMonths;
    }


    //     _____                              _     _
    //    |  __ \                            | |   | |
    //    | |__) |_ _ _ __ ___ ___ _   _____ | |__ | | ___
    //    |  ___/ _` | '__/ __/ _ \ \ / / _ \| '_ \| |/ _ \
    //    | |  | (_| | | | (_|  __/\ V / (_) | |_) | |  __/
    //    |_|   \__,_|_|  \___\___| \_/ \___/|_.__/|_|\___|
    //
    //

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.checkType);
        dest.writeString(this.checkTypeDescription);
        // writeValue tags the value with its type, so a null quantity is stored and read back as
        // null, whereas writeInt would need an unboxed int.
        dest.writeValue(this.quantityBatch);
        dest.writeString(this.priceCode);
        dest.writeString(this.currency);
        dest.writeString(this.reducedDescription);
        dest.writeValue(this.expiryMonths);
    }

    public CheckTypeResponseData() {
    }

    protected CheckTypeResponseData(Parcel in) {
        this.checkType = in.readString();
        this.checkTypeDescription = in.readString();
        // The cast is needed because readValue returns Object, and this order must mirror
        // writeToParcel exactly since Parcel values are read back positionally.
        this.quantityBatch = (Integer) in.readValue(Integer.class.getClassLoader());
        this.priceCode = in.readString();
        this.currency = in.readString();
        this.reducedDescription = in.readString();
        this.expiryMonths = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android looks up this field by name: createFromParcel calls the protected constructor, and
     * newArray sizes arrays for typed-array unparceling.
     */
    public static final Parcelable.Creator<CheckTypeResponseData> CREATOR = new Parcelable.Creator<CheckTypeResponseData>() {
        @Override
        public CheckTypeResponseData createFromParcel(Parcel source) {
            return new CheckTypeResponseData(source);
        }

        @Override
        public CheckTypeResponseData[] newArray(int size) {
            return new CheckTypeResponseData[size];
        }
    };
}
