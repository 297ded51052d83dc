/*
 * Holds a beneficiary's id, name, generic destination, phone, e-mail and image URL, readable
 * through getters, with setters only for name and genericDestination. As a Parcelable,
 * writeToParcel and the Parcel constructor move the six fields in one fixed order, and CREATOR
 * rebuilds instances from it.
 */
package pt.inm.banka.webrequests.entities.responses.beneficiary;

import android.os.Parcel;
import android.os.Parcelable;

public class BeneficiaryResponseData implements Parcelable {

    /**
     * A primitive long, so a missing id reads as 0. It is parcelled with writeLong rather than
     * writeValue.
     */
    private long id;
    private String name;
    private String genericDestination;
    private String phoneNumber;
    private String email;
    private String imageURL;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGenericDestination() {
        return genericDestination;
    }

    public void setGenericDestination(String genericDestination) {
        this.genericDestination = genericDestination;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getImageURL() {
        return imageURL;
    }

    /**
     * Leaves id at 0 and every string null.
     */
    public BeneficiaryResponseData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id, name, genericDestination, phoneNumber, email, imageURL must match the
        // reads in the Parcel constructor exactly. Any of the strings may be null.
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.genericDestination);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.email);
        dest.writeString(this.imageURL);
    }

    protected BeneficiaryResponseData(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.genericDestination = in.readString();
        this.phoneNumber = in.readString();
        this.email = in.readString();
        this.imageURL = in.readString();
    }

    public static final Parcelable.Creator<BeneficiaryResponseData> CREATOR = new Parcelable.Creator<BeneficiaryResponseData>() {
        @Override
        public BeneficiaryResponseData createFromParcel(Parcel source) {
            return new BeneficiaryResponseData(source);
        }

        @Override
        public BeneficiaryResponseData[] newArray(int size) {
            return new BeneficiaryResponseData[size];
        }
    };
}
