/*
 * Describes one customer operation: two ids, a status code, three date strings, a list of
 * parameter entities and the operation it refers to. Only a no-argument constructor and getters
 * are public, and instances move between Android components as Parcels. writeToParcel and the
 * Parcel constructor must keep the same order: two longs, an int, three strings, a presence byte
 * followed by the optional list, then the operation as a typed value.
 */
package pt.inm.bancomais.entities.http.favorites;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CustomerOperationEntity implements Parcelable {

    private long                                    id;
    private long                                    sessionId;
    private int                                     status;
    private String                                  startDate;
    private String                                  lastChangeDate;
    private String                                  endDate;
    /**
     * The list starts empty, but unparcelling sets it to null when the presence byte was 0, so
     * callers of getParametersList must handle null.
     */
    private ArrayList<OperationParameterEntity>     parameters = new ArrayList<>();

    private OperationEntity operation;

    public CustomerOperationEntity() {

    }

    public long getId() {
        return id;
    }

    public long getSessionId() {
        return sessionId;
    }

    public int getStatus() {
        return status;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getLastChangeDate() {
        return lastChangeDate;
    }

    public String getEndDate() {
        return endDate;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller's changes alter this entity.
     */
    public ArrayList<OperationParameterEntity> getParametersList() { return parameters; }

    public OperationEntity getOperation() {
        return operation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.sessionId);
        dest.writeInt(this.status);
        dest.writeString(this.startDate);
        dest.writeString(this.lastChangeDate);
        dest.writeString(this.endDate);
        // Writing a presence byte before the list means a null list is restored as null rather
        // than as an empty list.
        if (parameters == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.parameters);
        }
        // writeValue tags the object with its type, so the OperationEntity goes out as a
        // Parcelable and null is also allowed; readValue below reverses it.
        dest.writeValue(this.operation);
    }

    protected CustomerOperationEntity(Parcel in) {
        this.id = in.readLong();
        this.sessionId = in.readLong();
        this.status = in.readInt();
        this.startDate = in.readString();
        this.lastChangeDate = in.readString();
        this.endDate = in.readString();
        if (in.readByte() == 1) {
            this.parameters = new ArrayList<>();
            in.readList(this.parameters, OperationParameterEntity.class.getClassLoader());
        } else {
            this.parameters = null;
        }
        // The cast holds because writeToParcel only ever writes an OperationEntity or null in this
        // position.
        this.operation = (OperationEntity) in.readValue(OperationEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<CustomerOperationEntity> CREATOR = new Parcelable.Creator<CustomerOperationEntity>() {
        @Override
        public CustomerOperationEntity createFromParcel(Parcel source) {
            return new CustomerOperationEntity(source);
        }

        @Override
        public CustomerOperationEntity[] newArray(int size) {
            return new CustomerOperationEntity[size];
        }
    };
}
