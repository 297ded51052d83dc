package pt.inm.banka.webrequests.entities.responses.favorites;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * No caller reads a member of this object yet, so it declares none; it is Parcelable because
 * its holder parcels it.
 */
public class OperationTypeFavouriteResponseData implements Parcelable {

    public OperationTypeFavouriteResponseData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected OperationTypeFavouriteResponseData(Parcel in) {
    }

    public static final Parcelable.Creator<OperationTypeFavouriteResponseData> CREATOR = new Parcelable.Creator<OperationTypeFavouriteResponseData>() {
        @Override
        public OperationTypeFavouriteResponseData createFromParcel(Parcel source) {
            return new OperationTypeFavouriteResponseData(source);
        }

        @Override
        public OperationTypeFavouriteResponseData[] newArray(int size) {
            return new OperationTypeFavouriteResponseData[size];
        }
    };
}
