/*
 * Holds a bank branch: its name and short name, address and postal code, phone and fax numbers,
 * schedule text, and its manager's name, e-mail and phone, all read-only through getters. It
 * implements Parcelable, writing and reading its eleven fields in one fixed order so CREATOR can
 * rebuild an instance.
 */
package pt.inm.banka.webrequests.entities.responses.branch;

import android.os.Parcel;
import android.os.Parcelable;

public class BranchResponseData implements Parcelable {

    /**
     * A nullable Long, unlike the strings beside it, which is why it is parcelled with writeValue
     * and readValue.
     */
    private Long id;
    private String name;
    private String shortName;
    private String address;
    private String postalCode;
    private String primaryPhoneNumber;
    private String faxNumber;
    /**
     * The schedule is a plain string here, not a structured object.
     */
    private String schedule;
    private String managerName;
    private String managerEmail;
    private String managerPhoneNumber;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public String getAddress() {
        return address;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getPrimaryPhoneNumber() {
        return primaryPhoneNumber;
    }

    public String getFaxNumber() {
        return faxNumber;
    }

    public String getSchedule() {
        return schedule;
    }

    public String getManagerName() {
        return managerName;
    }

    public String getManagerEmail() {
        return managerEmail;
    }

    public String getManagerPhoneNumber() {
        return managerPhoneNumber;
    }

    public BranchResponseData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag with the value, so a null id is kept. writeLong would need
        // a non-null primitive.
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeString(this.shortName);
        dest.writeString(this.address);
        dest.writeString(this.postalCode);
        dest.writeString(this.primaryPhoneNumber);
        dest.writeString(this.faxNumber);
        dest.writeString(this.schedule);
        dest.writeString(this.managerName);
        dest.writeString(this.managerEmail);
        dest.writeString(this.managerPhoneNumber);
    }

    protected BranchResponseData(Parcel in) {
        // Reads in exactly the order writeToParcel wrote: id first, then the ten strings. A Parcel
        // has no field names, so any mismatch shifts every later field.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.shortName = in.readString();
        this.address = in.readString();
        this.postalCode = in.readString();
        this.primaryPhoneNumber = in.readString();
        this.faxNumber = in.readString();
        this.schedule = in.readString();
        this.managerName = in.readString();
        this.managerEmail = in.readString();
        this.managerPhoneNumber = in.readString();
    }

    public static final Parcelable.Creator<BranchResponseData> CREATOR = new Parcelable.Creator<BranchResponseData>() {
        @Override
        public BranchResponseData createFromParcel(Parcel source) {
            return new BranchResponseData(source);
        }

        @Override
        public BranchResponseData[] newArray(int size) {
            return new BranchResponseData[size];
        }
    };
}
