package pt.inm.banka.webrequests.entities.responses.movement;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * No caller reads a member of this object yet, so it declares none; it is Parcelable because
 * its holder parcels it.
 */
public class OperationTypologyResponseData implements Parcelable {

    public OperationTypologyResponseData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected OperationTypologyResponseData(Parcel in) {
    }

    public static final Parcelable.Creator<OperationTypologyResponseData> CREATOR = new Parcelable.Creator<OperationTypologyResponseData>() {
        @Override
        public OperationTypologyResponseData createFromParcel(Parcel source) {
            return new OperationTypologyResponseData(source);
        }

        @Override
        public OperationTypologyResponseData[] newArray(int size) {
            return new OperationTypologyResponseData[size];
        }
    };
}
