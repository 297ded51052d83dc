/*
 * Parcelable group of an operation that carries no state. writeToParcel writes nothing and the
 * Parcel constructor reads nothing, so each unparcelled copy is a new empty instance.
 */
package pt.inm.bancomais.entities.http.favorites;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The group of an operation. Nothing reads its contents yet, so it carries no fields.
 */
public class GroupEntity implements Parcelable {

    public GroupEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Reads nothing, to match the empty writeToParcel. A field added on one side must be added on
     * the other in the same order.
     */
    private GroupEntity(Parcel in) {
    }

    public static final Parcelable.Creator<GroupEntity> CREATOR = new Parcelable.Creator<GroupEntity>() {
        @Override
        public GroupEntity createFromParcel(Parcel source) {
            return new GroupEntity(source);
        }

        @Override
        public GroupEntity[] newArray(int size) {
            return new GroupEntity[size];
        }
    };
}
