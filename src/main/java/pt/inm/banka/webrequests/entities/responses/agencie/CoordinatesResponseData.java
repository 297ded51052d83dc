/*
 * A Parcelable with no fields: writeToParcel and the Parcel constructor are both empty, so
 * parcelling carries no data and unparcelling gives a blank instance.
 */
package pt.inm.banka.webrequests.entities.responses.agencie;

import android.os.Parcel;
import android.os.Parcelable;

public class CoordinatesResponseData implements Parcelable {

    public CoordinatesResponseData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected CoordinatesResponseData(Parcel in) {
    }

    public static final Parcelable.Creator<CoordinatesResponseData> CREATOR = new Parcelable.Creator<CoordinatesResponseData>() {
        @Override
        public CoordinatesResponseData createFromParcel(Parcel source) {
            // The source Parcel is passed on, but nothing is read from it.
            return new CoordinatesResponseData(source);
        }

        @Override
        public CoordinatesResponseData[] newArray(int size) {
            return new CoordinatesResponseData[size];
        }
    };
}
