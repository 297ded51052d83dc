/*
 * Holds an agency address as four strings, filled by Gson or the setters and carried between
 * Android components as a Parcel. writeToParcel and the Parcel constructor, which CREATOR calls,
 * handle the fields in the same order.
 */
package pt.inm.banka.webrequests.entities.responses.agencie;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressResponseData implements Parcelable {


    /**
     * Android finds this static field by the exact name CREATOR; it rebuilds instances through the
     * protected Parcel constructor.
     */
    public static final Creator<AddressResponseData> CREATOR = new Creator<AddressResponseData>() {
        @Override
        public AddressResponseData createFromParcel(Parcel in) {
            return new AddressResponseData(in);
        }

        @Override
        public AddressResponseData[] newArray(int size) {
            return new AddressResponseData[size];
        }
    };
    private String street;

    private String doorNumber;

    private String zipCode;

    private String city;

    public void setCity(String city) {
        this.city = city;
    }

    public void setDoorNumber(String doorNumber) {
        this.doorNumber = doorNumber;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is street, doorNumber, zipCode, city; a Parcel keeps no field names, so the
     * constructor must read in this order or the strings get silently swapped. Null strings
     * round-trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.street);
        dest.writeString(this.doorNumber);
        dest.writeString(this.zipCode);
        dest.writeString(this.city);
    }

    public AddressResponseData() {
    }

    /**
     * Mirrors writeToParcel value for value.
     */
    protected AddressResponseData(Parcel in) {
        this.street = in.readString();
        this.doorNumber = in.readString();
        this.zipCode = in.readString();
        this.city = in.readString();
    }

    public String getCity() {
        return city;
    }

    public String getDoorNumber() {
        return doorNumber;
    }

    public String getStreet() {
        return street;
    }

    public String getZipCode() {
        return zipCode;
    }
}
