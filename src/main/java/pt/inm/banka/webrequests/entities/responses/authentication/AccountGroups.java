/*
 * Carries one account group's id, name, type and default flag and round-trips them through an
 * Android Parcel. writeToParcel and the Parcel constructor must handle the four fields in the same
 * order, because a Parcel stores values by position, not by name.
 */
package pt.inm.banka.webrequests.entities.responses.authentication;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AccountGroups implements Parcelable {
    private String id;
    private String name;
    private String type;
    /**
     * The JSON key "default" is a Java reserved word, so the field needs another name and this
     * annotation maps the key onto it.
     */
    @SerializedName("default")
    private boolean defaultAccountGroup;

    public String getName() {
        return name;
    }

    public boolean isDefaultAccountGroup() {
        return defaultAccountGroup;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public AccountGroups() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.type);
        // The flag is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.defaultAccountGroup ? (byte) 1 : (byte) 0);
    }

    protected AccountGroups(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.type = in.readString();
        // Any non-zero byte reads as true, so a written 1 restores true and a written 0 restores
        // false.
        this.defaultAccountGroup = in.readByte() != 0;
    }

    public static final Creator<AccountGroups> CREATOR = new Creator<AccountGroups>() {
        @Override
        public AccountGroups createFromParcel(Parcel source) {
            return new AccountGroups(source);
        }

        @Override
        public AccountGroups[] newArray(int size) {
            return new AccountGroups[size];
        }
    };
}
