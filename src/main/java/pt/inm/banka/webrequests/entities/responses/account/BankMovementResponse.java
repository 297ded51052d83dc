/*
 * A Parcelable with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so a round trip just yields a new empty instance.
 */
package pt.inm.banka.webrequests.entities.responses.account;

import android.os.Parcel;
import android.os.Parcelable;

public class BankMovementResponse implements Parcelable {

    public BankMovementResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A field added later must be written here and read back in the same order in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected BankMovementResponse(Parcel in) {
    }

    public static final Parcelable.Creator<BankMovementResponse> CREATOR = new Parcelable.Creator<BankMovementResponse>() {
        @Override
        public BankMovementResponse createFromParcel(Parcel source) {
            return new BankMovementResponse(source);
        }

        @Override
        public BankMovementResponse[] newArray(int size) {
            return new BankMovementResponse[size];
        }
    };
}
