package pt.inm.banka.webrequests.entities.responses.operations.kamba;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * No caller reads a member of this object yet, so it declares none; it is Parcelable because
 * its holder parcels it.
 */
public class KambaUploadFileResponse implements Parcelable {

    public KambaUploadFileResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected KambaUploadFileResponse(Parcel in) {
    }

    public static final Parcelable.Creator<KambaUploadFileResponse> CREATOR = new Parcelable.Creator<KambaUploadFileResponse>() {
        @Override
        public KambaUploadFileResponse createFromParcel(Parcel source) {
            return new KambaUploadFileResponse(source);
        }

        @Override
        public KambaUploadFileResponse[] newArray(int size) {
            return new KambaUploadFileResponse[size];
        }
    };
}
