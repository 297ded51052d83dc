package pt.inm.banka.webrequests.entities.responses.operations.kamba;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * No caller reads a member of this object yet, so it declares none; it is Parcelable because
 * its holder parcels it.
 */
public class KambaFile implements Parcelable {

    public KambaFile() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected KambaFile(Parcel in) {
    }

    public static final Parcelable.Creator<KambaFile> CREATOR = new Parcelable.Creator<KambaFile>() {
        @Override
        public KambaFile createFromParcel(Parcel source) {
            return new KambaFile(source);
        }

        @Override
        public KambaFile[] newArray(int size) {
            return new KambaFile[size];
        }
    };
}
