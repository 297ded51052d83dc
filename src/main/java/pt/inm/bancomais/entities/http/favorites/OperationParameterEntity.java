/*
 * Parcelable parameter of an operation with no state of its own. It can be put in a Bundle or
 * Intent like the other entities, but writeToParcel writes nothing and the Parcel constructor
 * reads nothing.
 */
package pt.inm.bancomais.entities.http.favorites;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One parameter of a customer operation. Nothing reads its contents yet, so it carries no fields.
 */
public class OperationParameterEntity implements Parcelable {

    public OperationParameterEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Mirrors the empty writeToParcel. Any field written there later has to be read here at the
     * same position.
     */
    private OperationParameterEntity(Parcel in) {
    }

    public static final Parcelable.Creator<OperationParameterEntity> CREATOR = new Parcelable.Creator<OperationParameterEntity>() {
        @Override
        public OperationParameterEntity createFromParcel(Parcel source) {
            return new OperationParameterEntity(source);
        }

        @Override
        public OperationParameterEntity[] newArray(int size) {
            return new OperationParameterEntity[size];
        }
    };
}
