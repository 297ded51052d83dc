/*
 * Holds one recipient of a proof with its id, display name and image URL, and carries it between
 * screens as a Parcel. The Parcel constructor reads the four fields in the order writeToParcel
 * writes them.
 */
package pt.inm.bancomais.entities.local;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One address in the list of e-mails a proof is sent to.
 */
public class EmailListItemEntity implements Parcelable {

    private int id;
    private String email;
    private String name;
    private String imageUrl;

    public EmailListItemEntity(int id, String email, String name, String imageUrl) {
        this.id = id;
        this.email = email;
        this.name = name;
        this.imageUrl = imageUrl;
    }

    /**
     * The address is the only field with a getter. id, name and imageUrl are restored from a
     * Parcel but have no accessor here.
     */
    public String getEmail() {
        return email;
    }

    /**
     * Reads id, email, name and imageUrl in that order. Changing the order on one side only would
     * assign the values to the wrong fields.
     */
    protected EmailListItemEntity(Parcel in) {
        id = in.readInt();
        email = in.readString();
        name = in.readString();
        imageUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(email);
        dest.writeString(name);
        dest.writeString(imageUrl);
    }

    public static final Parcelable.Creator<EmailListItemEntity> CREATOR = new Parcelable.Creator<EmailListItemEntity>() {
        @Override
        public EmailListItemEntity createFromParcel(Parcel in) {
            return new EmailListItemEntity(in);
        }

        @Override
        public EmailListItemEntity[] newArray(int size) {
            return new EmailListItemEntity[size];
        }
    };
}
