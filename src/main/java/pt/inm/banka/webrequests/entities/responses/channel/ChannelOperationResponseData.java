/*
 * A Parcelable with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so CREATOR always yields a fresh empty instance.
 */
package pt.inm.banka.webrequests.entities.responses.channel;

import android.os.Parcel;
import android.os.Parcelable;

public class ChannelOperationResponseData implements Parcelable {

    public ChannelOperationResponseData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Empty. A field added to the class needs a matching write here and a read at the same
     * position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected ChannelOperationResponseData(Parcel in) {
    }

    public static final Parcelable.Creator<ChannelOperationResponseData> CREATOR = new Parcelable.Creator<ChannelOperationResponseData>() {
        @Override
        public ChannelOperationResponseData createFromParcel(Parcel source) {
            return new ChannelOperationResponseData(source);
        }

        @Override
        public ChannelOperationResponseData[] newArray(int size) {
            return new ChannelOperationResponseData[size];
        }
    };
}
