/*
 * Holds an id and a description and passes both through a Parcel, id first, in the same order on
 * write and read.
 */
package pt.inm.banka.webrequests.entities.responses.transfers;

import android.os.Parcel;
import android.os.Parcelable;

public class NarrativesResponseData implements Parcelable {

    /**
     * The id is parceled but has no accessor here.
     */
    private long id;
    private String description;

    public String getDescription() {
        return description;
    }

    /**
     * Returns the description itself, so anything that renders the object with toString shows that
     * text. A null description yields null.
     */
    @Override
    public String toString() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.description);
    }

    public NarrativesResponseData() {
    }

    protected NarrativesResponseData(Parcel in) {
        this.id = in.readLong();
        this.description = in.readString();
    }

    public static final Parcelable.Creator<NarrativesResponseData> CREATOR = new Parcelable.Creator<NarrativesResponseData>() {
        @Override
        public NarrativesResponseData createFromParcel(Parcel source) {
            return new NarrativesResponseData(source);
        }

        @Override
        public NarrativesResponseData[] newArray(int size) {
            return new NarrativesResponseData[size];
        }
    };
}
