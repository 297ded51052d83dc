/*
 * Top-level upload-file response: HeaderResponseData plus the payload Gson reads from the JSON key
 * data, which wraps the uploaded file view. Parcelling chains to the parent, so the parent's
 * fields come first and this class's wrapper follows. The Parcel constructor mirrors this by
 * calling super(in) before it reads the wrapper.
 */
package pt.inm.banka.webrequests.entities.responses.operations.kamba;

import android.os.Parcel;
import android.os.Parcelable;

import pt.inm.banka.webrequests.entities.responses.HeaderResponseData;

import com.google.gson.annotations.SerializedName;

public class KambaUploadFileGlobalResponse extends HeaderResponseData {

    @SerializedName("data")
    protected KambaUploadFileResponseWrapper _kambaUploadFileResponseWrapper;

    public KambaUploadFileResponseWrapper getKambaUploadFileResponseWrapper() {
        return _kambaUploadFileResponseWrapper;
    }

    public void setKambaUploadFileResponseWrapper(KambaUploadFileResponseWrapper _kambaUploadFileResponseWrapper) {
        this._kambaUploadFileResponseWrapper = _kambaUploadFileResponseWrapper;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields must be written first because the Parcel constructor calls super(in)
        // before reading the wrapper; swapping either order would misread every value.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this._kambaUploadFileResponseWrapper, flags);
    }

    public KambaUploadFileGlobalResponse() {
    }

    protected KambaUploadFileGlobalResponse(Parcel in) {
        // Consumes the parent's part of the Parcel, so the next read starts at the wrapper.
        super(in);
        this._kambaUploadFileResponseWrapper = in.readParcelable(KambaUploadFileResponseWrapper.class.getClassLoader());
    }

    /**
     * CREATOR is declared again here so that unparcelling builds this subclass rather than the
     * parent.
     */
    public static final Parcelable.Creator<KambaUploadFileGlobalResponse> CREATOR = new Parcelable.Creator<KambaUploadFileGlobalResponse>() {
        @Override
        public KambaUploadFileGlobalResponse createFromParcel(Parcel source) {
            return new KambaUploadFileGlobalResponse(source);
        }

        @Override
        public KambaUploadFileGlobalResponse[] newArray(int size) {
            return new KambaUploadFileGlobalResponse[size];
        }
    };
}
