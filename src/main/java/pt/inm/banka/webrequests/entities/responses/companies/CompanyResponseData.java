/*
 * Parcelable type with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so a round trip yields an empty instance.
 */
package pt.inm.banka.webrequests.entities.responses.companies;

import android.os.Parcel;
import android.os.Parcelable;

public class CompanyResponseData implements Parcelable {

    public CompanyResponseData() {
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected CompanyResponseData(Parcel in) {
    }

    public static final Parcelable.Creator<CompanyResponseData> CREATOR = new Parcelable.Creator<CompanyResponseData>() {
        @Override
        public CompanyResponseData createFromParcel(Parcel source) {
            return new CompanyResponseData(source);
        }

        @Override
        public CompanyResponseData[] newArray(int size) {
            return new CompanyResponseData[size];
        }
    };
}
