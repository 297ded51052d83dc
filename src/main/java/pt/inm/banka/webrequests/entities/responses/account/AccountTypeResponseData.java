/*
 * Holds an account type's id and description, read through getters, and implements Parcelable so
 * an instance can be passed between Android components.
 */
package pt.inm.banka.webrequests.entities.responses.account;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An account type: its id is the code that AccountResponseData.getAccountType holds.
 */
public class AccountTypeResponseData implements Parcelable {

    private String id;
    private String description;

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public AccountTypeResponseData() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id, then description. The Parcel constructor reads them back in the same order
        // and CREATOR calls that constructor, so both sides must change together.
        dest.writeString(this.id);
        dest.writeString(this.description);
    }

    protected AccountTypeResponseData(Parcel in) {
        this.id = in.readString();
        this.description = in.readString();
    }

    public static final Parcelable.Creator<AccountTypeResponseData> CREATOR = new Parcelable.Creator<AccountTypeResponseData>() {
        @Override
        public AccountTypeResponseData createFromParcel(Parcel source) {
            return new AccountTypeResponseData(source);
        }

        @Override
        public AccountTypeResponseData[] newArray(int size) {
            return new AccountTypeResponseData[size];
        }
    };
}
