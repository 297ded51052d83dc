/*
 * Describes an operation by its id, group, name, code and label, together with a flag saying
 * whether it can be made a favourite. Outside code can only read it, and it crosses Android
 * components as a Parcel. writeToParcel and the private Parcel constructor, reached through
 * CREATOR, must keep the same field order: a long, a nested group, three strings and a flag byte.
 */
package pt.inm.bancomais.entities.http.favorites;

import android.os.Parcel;
import android.os.Parcelable;

public class OperationEntity implements Parcelable {

    private long             id;
    private GroupEntity      group;
    private String           name;
    private String           code;
    private String           label;
    private boolean          canBeFavorite;

    public OperationEntity() {
    }

    public long getId() {
        return id;
    }

    public GroupEntity getGroup() {
        return this.group;
    }

    public String getName() {
        return this.name;
    }

    public String getCode() {
        return this.code;
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * Returns true when the operation is allowed to be saved as a favourite.
     */
    public boolean isCanBeFavorite() {
        return this.canBeFavorite;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeParcelable(this.group, flags);
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeString(this.label);
        // The boolean is sent as byte 1 or 0; on reading, any non-zero byte means true.
        dest.writeByte(this.canBeFavorite ? (byte) 1 : (byte) 0);
    }

    private OperationEntity(Parcel in) {
        this.id = in.readLong();
        // The group is nested as a Parcelable and read with GroupEntity's class loader so its
        // concrete class resolves.
        this.group = in.readParcelable(GroupEntity.class.getClassLoader());
        this.name = in.readString();
        this.code = in.readString();
        this.label = in.readString();
        this.canBeFavorite = in.readByte() != 0;
    }

    public static final Parcelable.Creator<OperationEntity> CREATOR = new Parcelable.Creator<OperationEntity>() {
        @Override
        public OperationEntity createFromParcel(Parcel source) {
            return new OperationEntity(source);
        }

        @Override
        public OperationEntity[] newArray(int size) {
            return new OperationEntity[size];
        }
    };
}
