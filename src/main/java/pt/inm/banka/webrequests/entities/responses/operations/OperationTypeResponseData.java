/*
 * Holds a long id and a type string, each with a getter and setter, and parcels them as a long
 * followed by a string.
 */
package pt.inm.banka.webrequests.entities.responses.operations;

import android.os.Parcel;
import android.os.Parcelable;

public class OperationTypeResponseData implements Parcelable {

    private long id;
    private String type;

    public OperationTypeResponseData() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is written with writeLong, so the constructor must use readLong; reading an int
        // instead would consume only part of it and shift the string.
        dest.writeLong(this.id);
        dest.writeString(this.type);
    }

    protected OperationTypeResponseData(Parcel in) {
        this.id = in.readLong();
        this.type = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild instances and typed arrays from a Parcel.
     */
    public static final Parcelable.Creator<OperationTypeResponseData> CREATOR = new Parcelable.Creator<OperationTypeResponseData>() {
        @Override
        public OperationTypeResponseData createFromParcel(Parcel source) {
            return new OperationTypeResponseData(source);
        }

        @Override
        public OperationTypeResponseData[] newArray(int size) {
            return new OperationTypeResponseData[size];
        }
    };
}
