/*
 * A Parcelable with no fields: its parcelled form is empty, and a round trip yields a new blank
 * instance.
 */
package pt.inm.banka.webrequests.entities.responses.authentication;

import android.os.Parcel;
import android.os.Parcelable;

public class AdResponseData implements Parcelable {

    public AdResponseData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing. A field added to the class must be written here and read back in the same
     * order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected AdResponseData(Parcel in) {
    }

    public static final Parcelable.Creator<AdResponseData> CREATOR = new Parcelable.Creator<AdResponseData>() {
        @Override
        public AdResponseData createFromParcel(Parcel source) {
            return new AdResponseData(source);
        }

        @Override
        public AdResponseData[] newArray(int size) {
            return new AdResponseData[size];
        }
    };
}
