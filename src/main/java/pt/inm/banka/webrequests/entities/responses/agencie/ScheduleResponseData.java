/*
 * Has no fields, so its Parcelable methods write and read nothing, and CREATOR returns a new empty
 * instance each time.
 */
package pt.inm.banka.webrequests.entities.responses.agencie;

import android.os.Parcel;
import android.os.Parcelable;

public class ScheduleResponseData implements Parcelable {

    public ScheduleResponseData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected ScheduleResponseData(Parcel in) {
    }

    public static final Parcelable.Creator<ScheduleResponseData> CREATOR = new Parcelable.Creator<ScheduleResponseData>() {
        @Override
        public ScheduleResponseData createFromParcel(Parcel source) {
            return new ScheduleResponseData(source);
        }

        // Returns an array of the given size filled with nulls, as Parcelable.Creator.newArray
        // expects.
        @Override
        public ScheduleResponseData[] newArray(int size) {
            return new ScheduleResponseData[size];
        }
    };
}
