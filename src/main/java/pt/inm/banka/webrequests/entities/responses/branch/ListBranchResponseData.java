/*
 * Wraps a list of branch entries together with a total page count and carries both between Android
 * components as a Parcelable. The count is written before the list, so the Parcel constructor must
 * read it first.
 */
package pt.inm.banka.webrequests.entities.responses.branch;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ListBranchResponseData implements Parcelable {

    private int totalPages;
    private ArrayList<BranchResponseData> page;

    public int getTotalPages() {
        return totalPages;
    }

    /**
     * Returns the branch entries held in the page field; the result is null when no list was set
     * or a null list was parcelled.
     */
    public ArrayList<BranchResponseData> getBranchList() {
        return page;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // totalPages is a primitive int, so an instance whose count was never set writes 0 here
        // rather than null.
        dest.writeInt(this.totalPages);
        dest.writeTypedList(this.page);
    }

    public ListBranchResponseData() {
    }

    protected ListBranchResponseData(Parcel in) {
        this.totalPages = in.readInt();
        // A null list was written as a -1 length and comes back as null here, not as an empty
        // list.
        this.page = in.createTypedArrayList(BranchResponseData.CREATOR);
    }

    public static final Parcelable.Creator<ListBranchResponseData> CREATOR = new Parcelable.Creator<ListBranchResponseData>() {
        @Override
        public ListBranchResponseData createFromParcel(Parcel source) {
            return new ListBranchResponseData(source);
        }

        @Override
        public ListBranchResponseData[] newArray(int size) {
            return new ListBranchResponseData[size];
        }
    };
}
