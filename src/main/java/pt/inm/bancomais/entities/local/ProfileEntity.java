/*
 * Holds a user profile: an int id, name, solName, email, two mobile phone strings, and two
 * booleans for quick login and for which phone is chosen. The public constructor sets the six data
 * values and the flags change through setters. All eight fields travel through an Android Parcel
 * in one fixed order.
 */
package pt.inm.bancomais.entities.local;

import android.os.Parcel;
import android.os.Parcelable;

public class ProfileEntity implements Parcelable {

    private int id;
    private String name;
    private String solName;
    private String email;
    private String mobilePhone;
    private String mobilePhone2;
    /**
     * Starts false for new profiles, as every boolean field does in Java.
     */
    private boolean quickLoginEnabled;
    /**
     * Starts true for objects built with the public constructor, so the first phone counts as
     * chosen until setFirstPhoneSelected(false) is called. Field initializers run before the
     * constructor body, so the Parcel constructor's read replaces this default with the stored
     * value.
     */
    private boolean firstPhoneSelected = true;

    public ProfileEntity(int id, String name, String solName, String email, String mobilePhone, String mobilePhone2) {
        this.id = id;
        this.name = name;
        this.solName = solName;
        this.email = email;
        this.mobilePhone = mobilePhone;
        this.mobilePhone2 = mobilePhone2;
    }

    /**
     * Reads the id, the five strings, then the two flag bytes, in writeToParcel's order. A nonzero
     * byte means true.
     */
    protected ProfileEntity(Parcel in) {
        id = in.readInt();
        name = in.readString();
        solName = in.readString();
        email = in.readString();
        mobilePhone = in.readString();
        mobilePhone2 = in.readString();
        quickLoginEnabled = in.readByte() != 0;
        firstPhoneSelected = in.readByte() != 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSolName() {
        return solName;
    }

    public void setSolName(String solName) {
        this.solName = solName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getMobilePhone2() {
        return mobilePhone2;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setMobilePhone2(String mobilePhone2) {
        this.mobilePhone2 = mobilePhone2;
    }

    public boolean isQuickLoginEnabled() {
        return quickLoginEnabled;
    }

    public void setQuickLoginEnabled(boolean quickLoginEnabled) {
        this.quickLoginEnabled = quickLoginEnabled;
    }

    public boolean isFirstPhoneSelected() {
        return firstPhoneSelected;
    }

    public void setFirstPhoneSelected(boolean firstPhoneSelected) {
        this.firstPhoneSelected = firstPhoneSelected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(solName);
        dest.writeString(email);
        dest.writeString(mobilePhone);
        dest.writeString(mobilePhone2);
        // The flags go last, quickLoginEnabled before firstPhoneSelected. Swapping them here
        // without also swapping the reads would exchange their values.
        dest.writeByte((byte) (quickLoginEnabled ? 1 : 0));
        dest.writeByte((byte) (firstPhoneSelected ? 1 : 0));
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ProfileEntity> CREATOR = new Parcelable.Creator<ProfileEntity>() {
        @Override
        public ProfileEntity createFromParcel(Parcel in) {
            return new ProfileEntity(in);
        }

        @Override
        public ProfileEntity[] newArray(int size) {
            return new ProfileEntity[size];
        }
    };
}
