/*
 * Wraps the list of request reasons that Gson reads from the JSON key kambaRequestReasonViews. The
 * list is the only state: writeToParcel writes it as a typed list, and the Parcel constructor,
 * reached through CREATOR, rebuilds it with KambaRequestReasonItem.CREATOR. Each element in turn
 * writes and reads its own name, description, limit and files.
 */
package pt.inm.banka.webrequests.entities.responses.operations.kamba;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class KambaRequestReasonList implements Parcelable {
    @SerializedName("kambaRequestReasonViews")
    private List<KambaRequestReasonItem> _reasonItemList;

    public List<KambaRequestReasonItem> getReasonItemList() {
        return _reasonItemList;
    }

    public void setReasonItemList(List<KambaRequestReasonItem> reasonItemList) {
        this._reasonItemList = reasonItemList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this._reasonItemList);
    }

    public KambaRequestReasonList() {
    }

    protected KambaRequestReasonList(Parcel in) {
        // A null list comes back as null and an empty one as an empty ArrayList, matching what
        // writeTypedList stored.
        this._reasonItemList = in.createTypedArrayList(KambaRequestReasonItem.CREATOR);
    }

    public static final Parcelable.Creator<KambaRequestReasonList> CREATOR = new Parcelable.Creator<KambaRequestReasonList>() {
        @Override
        public KambaRequestReasonList createFromParcel(Parcel source) {
            return new KambaRequestReasonList(source);
        }

        @Override
        public KambaRequestReasonList[] newArray(int size) {
            return new KambaRequestReasonList[size];
        }
    };
}
