/*
 * A Parcelable with no fields: nothing is written to or read from the Parcel, so parcelling only
 * recreates an empty instance through CREATOR.
 */
package pt.inm.banka.webrequests.entities.responses.authentication;

import android.os.Parcel;
import android.os.Parcelable;

public class InitialActionsResponseData implements Parcelable {

    public InitialActionsResponseData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Empty. A field added to the class needs a write here and a read at the same position in the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected InitialActionsResponseData(Parcel in) {
    }

    public static final Parcelable.Creator<InitialActionsResponseData> CREATOR = new Parcelable.Creator<InitialActionsResponseData>() {
        @Override
        public InitialActionsResponseData createFromParcel(Parcel source) {
            return new InitialActionsResponseData(source);
        }

        @Override
        public InitialActionsResponseData[] newArray(int size) {
            return new InitialActionsResponseData[size];
        }
    };
}
