/*
 * Holds a single operation name, exposed through getName and parceled as one string.
 */
package pt.inm.banka.webrequests.entities.responses.operations;

import android.os.Parcel;
import android.os.Parcelable;

public class OperationResponseData implements Parcelable {

    /**
     * No setter exists, so in this code only the Parcel constructor assigns the name.
     */
    private String name;

    public OperationResponseData() {
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads this one string back; any field added here must be added
        // there in the same position.
        dest.writeString(this.name);
    }

    protected OperationResponseData(Parcel in) {
        this.name = in.readString();
    }

    public static final Parcelable.Creator<OperationResponseData> CREATOR = new Parcelable.Creator<OperationResponseData>() {
        @Override
        public OperationResponseData createFromParcel(Parcel source) {
            return new OperationResponseData(source);
        }

        @Override
        public OperationResponseData[] newArray(int size) {
            return new OperationResponseData[size];
        }
    };
}
