package pt.inm.banka.webrequests.entities.responses.operations.kamba;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file uploaded for a Kamba request (kambaFileView of the upload's answer); Parcelable because
 * its holder parcels it.
 */
public class KambaUploadFileResponse implements Parcelable {
    private long id;
    private String name;

    /** The file's id, which replaceFile and deleteFile take. */
    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public KambaUploadFileResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
    }

    protected KambaUploadFileResponse(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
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
