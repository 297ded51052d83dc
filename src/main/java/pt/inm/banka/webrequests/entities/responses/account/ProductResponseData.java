/*
 * Holds a product description, read through a getter, and implements Parcelable so it can be
 * passed between Android components.
 */
package pt.inm.banka.webrequests.entities.responses.account;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductResponseData implements Parcelable {

    private String description;

    public String getDescription() {
        return description;
    }

    public ProductResponseData() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only value written. The Parcel constructor reads it back with readString, and a null
        // description stays null after the round trip.
        dest.writeString(this.description);
    }

    protected ProductResponseData(Parcel in) {
        this.description = in.readString();
    }

    public static final Parcelable.Creator<ProductResponseData> CREATOR = new Parcelable.Creator<ProductResponseData>() {
        @Override
        public ProductResponseData createFromParcel(Parcel source) {
            return new ProductResponseData(source);
        }

        @Override
        public ProductResponseData[] newArray(int size) {
            return new ProductResponseData[size];
        }
    };
}
