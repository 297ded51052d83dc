/*
 * Collects a beneficiary's name, e-mail, phone number, generic destination and image URL through
 * setters. It can also travel between screens as a Parcel before it is sent. All five fields are
 * Strings, written and read in one fixed order, and nothing here checks or normalises them.
 */
package pt.inm.banka.webrequests.entities.requests.beneficiary;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Body for creating or updating a beneficiary. imageURL stays null unless a photo was uploaded.
 */
public class CreateBeneficiaryRequestData implements Parcelable {

    private String name;
    private String email;
    private String phoneNumber;
    private String genericDestination;
    private String imageURL;

    /**
     * Every field starts as null. Fields left unset stay null and come back as null after a Parcel
     * round trip.
     */
    public CreateBeneficiaryRequestData() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setGenericDestination(String genericDestination) {
        this.genericDestination = genericDestination;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.email);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.genericDestination);
        dest.writeString(this.imageURL);
    }

    /**
     * Reads name, email, phoneNumber, genericDestination and imageURL in the order writeToParcel
     * writes them. Adding a field means inserting it at the same position on both sides.
     */
    protected CreateBeneficiaryRequestData(Parcel in) {
        this.name = in.readString();
        this.email = in.readString();
        this.phoneNumber = in.readString();
        this.genericDestination = in.readString();
        this.imageURL = in.readString();
    }

    public static final Creator<CreateBeneficiaryRequestData> CREATOR = new Creator<CreateBeneficiaryRequestData>() {
        @Override
        public CreateBeneficiaryRequestData createFromParcel(Parcel source) {
            return new CreateBeneficiaryRequestData(source);
        }

        @Override
        public CreateBeneficiaryRequestData[] newArray(int size) {
            return new CreateBeneficiaryRequestData[size];
        }
    };
}
