/*
 * An empty Parcelable: with no fields, writeToParcel writes nothing and CREATOR builds a fresh
 * instance without reading from the Parcel.
 */
package pt.inm.banka.webrequests.entities.responses.account.customer;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomerParameterResponseData implements Parcelable {

    public CustomerParameterResponseData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Reads nothing, to stay in step with writeToParcel. If it read anything, later data in a
     * shared Parcel would be misread.
     */
    protected CustomerParameterResponseData(Parcel in) {
    }

    public static final Parcelable.Creator<CustomerParameterResponseData> CREATOR = new Parcelable.Creator<CustomerParameterResponseData>() {
        @Override
        public CustomerParameterResponseData createFromParcel(Parcel source) {
            return new CustomerParameterResponseData(source);
        }

        @Override
        public CustomerParameterResponseData[] newArray(int size) {
            return new CustomerParameterResponseData[size];
        }
    };
}
