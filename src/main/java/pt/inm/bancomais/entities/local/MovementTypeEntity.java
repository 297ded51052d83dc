/*
 * Pairs a movement type's display label with its numeric id and parcels both, so a selected filter
 * value can be passed between screens and restored. The id is read back with readInt, and the
 * label is a String that may be null.
 */
package pt.inm.bancomais.entities.local;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A movement type shown in the filter: its label and the id sent as the movement transfer type.
 */
public class MovementTypeEntity implements Parcelable {

    private String name;
    private int id;

    public MovementTypeEntity(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    /**
     * Reads the name first and the id second, the order writeToParcel uses. Swapping them on one
     * side would read the label's bytes as the id.
     */
    protected MovementTypeEntity(Parcel in) {
        name = in.readString();
        id = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(id);
    }

    public static final Parcelable.Creator<MovementTypeEntity> CREATOR = new Parcelable.Creator<MovementTypeEntity>() {
        @Override
        public MovementTypeEntity createFromParcel(Parcel in) {
            return new MovementTypeEntity(in);
        }

        @Override
        public MovementTypeEntity[] newArray(int size) {
            return new MovementTypeEntity[size];
        }
    };
}
