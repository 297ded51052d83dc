/*
 * Wraps the list of check types from a check-type listing response and parcels it with a leading
 * presence byte, so a null list and an empty list stay distinct after the round trip.
 */
package pt.inm.banka.webrequests.entities.responses.checks;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ListCheckTypesResponseData implements Parcelable {

    private ArrayList<CheckTypeResponseData> types;

    public ArrayList<CheckTypeResponseData> getTypes() {
        return types;
    }

    /**
     * The only constructor reads from a Parcel: a first byte of 0x01 means a list follows and is
     * filled in place, and any other byte leaves types null.
     */
    protected ListCheckTypesResponseData(Parcel in) {
        if (in.readByte() == 0x01) {
            types = new ArrayList<CheckTypeResponseData>();
            // Passing the CheckTypeResponseData class loader lets readList resolve that class when
            // it rebuilds each element.
            in.readList(types, CheckTypeResponseData.class.getClassLoader());
        } else {
            types = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (types == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(types);
        }
    }

    public static final Parcelable.Creator<ListCheckTypesResponseData> CREATOR = new Parcelable.Creator<ListCheckTypesResponseData>() {
        @Override
        public ListCheckTypesResponseData createFromParcel(Parcel in) {
            return new ListCheckTypesResponseData(in);
        }

        @Override
        public ListCheckTypesResponseData[] newArray(int size) {
            return new ListCheckTypesResponseData[size];
        }
    };
}
