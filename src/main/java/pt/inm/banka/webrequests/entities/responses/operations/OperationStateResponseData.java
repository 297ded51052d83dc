/*
 * Holds an int id and a description, parceled as an int then a string; besides the no-arg and
 * Parcel constructors it has one that takes both values.
 */
package pt.inm.banka.webrequests.entities.responses.operations;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An operation state. The history screen adds its own "all" entry with id -1.
 */
public class OperationStateResponseData implements Parcelable {

    private int id;
    private String description;

    public OperationStateResponseData() {
    }

    /**
     * Lets code build an entry directly, for example new OperationStateResponseData(-1, text),
     * without going through a Parcel.
     */
    public OperationStateResponseData(int id, String description) {
        this.id = id;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is id then description, matching the reads in the Parcel constructor.
        dest.writeInt(this.id);
        dest.writeString(this.description);
    }

    protected OperationStateResponseData(Parcel in) {
        this.id = in.readInt();
        this.description = in.readString();
    }

    public static final Parcelable.Creator<OperationStateResponseData> CREATOR = new Parcelable.Creator<OperationStateResponseData>() {
        @Override
        public OperationStateResponseData createFromParcel(Parcel source) {
            return new OperationStateResponseData(source);
        }

        @Override
        public OperationStateResponseData[] newArray(int size) {
            return new OperationStateResponseData[size];
        }
    };
}
