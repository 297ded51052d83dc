/*
 * Holds an int id and a description string with getters only, and parcels them as an int followed
 * by a string.
 */
package pt.inm.banka.webrequests.entities.responses.state;

import android.os.Parcel;
import android.os.Parcelable;

public class DateResponseData implements Parcelable {

    /**
     * No setter exists; in this code only the Parcel constructor assigns id and description.
     */
    private int id;
    private String description;

    public DateResponseData() {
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
        // Same order as the reads in the Parcel constructor; changing one side alone would mix up
        // the fields.
        dest.writeInt(this.id);
        dest.writeString(this.description);
    }

    protected DateResponseData(Parcel in) {
        this.id = in.readInt();
        this.description = in.readString();
    }

    public static final Parcelable.Creator<DateResponseData> CREATOR = new Parcelable.Creator<DateResponseData>() {
        @Override
        public DateResponseData createFromParcel(Parcel source) {
            return new DateResponseData(source);
        }

        @Override
        public DateResponseData[] newArray(int size) {
            return new DateResponseData[size];
        }
    };
}
