/*
 * Carries no data: with no fields, writeToParcel and the Parcel constructor do nothing and CREATOR
 * produces empty instances.
 */
package pt.inm.banka.webrequests.entities.responses.authentication;

import android.os.Parcel;
import android.os.Parcelable;

public class ContactsResponseData implements Parcelable {

    public ContactsResponseData() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Must mirror writeToParcel. Reading anything here would consume bytes that were never
     * written.
     */
    protected ContactsResponseData(Parcel in) {
    }

    public static final Parcelable.Creator<ContactsResponseData> CREATOR = new Parcelable.Creator<ContactsResponseData>() {
        @Override
        public ContactsResponseData createFromParcel(Parcel source) {
            return new ContactsResponseData(source);
        }

        @Override
        public ContactsResponseData[] newArray(int size) {
            return new ContactsResponseData[size];
        }
    };
}
