/*
 * Holds the uploaded file view that Gson reads from the JSON key kambaFileView inside the data
 * object of the upload response. Its Parcel form is a single nested Parcelable: writeToParcel
 * writes it, and the Parcel constructor, reached through CREATOR, reads it back with
 * KambaUploadFileResponse's class loader, so a null file view comes back as null.
 */
package pt.inm.banka.webrequests.entities.responses.operations.kamba;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class KambaUploadFileResponseWrapper implements Parcelable {
    @SerializedName("kambaFileView")
    private KambaUploadFileResponse _kambaUploadFileResponse;

    public KambaUploadFileResponse getKambaUploadFileResponse() {
        return _kambaUploadFileResponse;
    }

    public void setKambaUploadFileResponse(KambaUploadFileResponse kambaUploadFileResponse) {
        this._kambaUploadFileResponse = kambaUploadFileResponse;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name before the object's own fields, and the reader
        // needs that name to pick the right CREATOR.
        dest.writeParcelable(this._kambaUploadFileResponse, flags);
    }

    public KambaUploadFileResponseWrapper() {
    }

    protected KambaUploadFileResponseWrapper(Parcel in) {
        this._kambaUploadFileResponse = in.readParcelable(KambaUploadFileResponse.class.getClassLoader());
    }

    public static final Parcelable.Creator<KambaUploadFileResponseWrapper> CREATOR = new Parcelable.Creator<KambaUploadFileResponseWrapper>() {
        @Override
        public KambaUploadFileResponseWrapper createFromParcel(Parcel source) {
            return new KambaUploadFileResponseWrapper(source);
        }

        @Override
        public KambaUploadFileResponseWrapper[] newArray(int size) {
            return new KambaUploadFileResponseWrapper[size];
        }
    };
}
