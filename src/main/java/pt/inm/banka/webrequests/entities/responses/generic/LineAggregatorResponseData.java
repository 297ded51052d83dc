/*
 * Pairs one line group header with the list of lines that belong to it, and can be passed through
 * an Android Parcel. The group is written as a generic value. The list is written behind a
 * presence byte, so a null list survives the round trip as null and is not turned into an empty
 * list.
 */
package pt.inm.banka.webrequests.entities.responses.generic;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LineAggregatorResponseData implements Parcelable {
    private LineGroupResponseData lineGroup;

    private ArrayList<LineResponseData> lines;

    /**
     * Stores both references as given, so the caller's list object becomes this aggregator's list.
     */
    public LineAggregatorResponseData(LineGroupResponseData lineGroupResponseData, ArrayList<LineResponseData> lineResponseDataArrayList) {
        this.lineGroup = lineGroupResponseData;
        this.lines = lineResponseDataArrayList;
    }

    public LineGroupResponseData getLineGroup() {
        return lineGroup;
    }

    public void setLineGroup(LineGroupResponseData lineGroup) {
        this.lineGroup = lineGroup;
    }

    public ArrayList<LineResponseData> getLines() {
        return lines;
    }

    /**
     * Reads the group first, then the presence byte and list, mirroring writeToParcel.
     */
    protected LineAggregatorResponseData(Parcel in) {
        // readValue needs the class loader of LineGroupResponseData to resolve the class name that
        // writeValue recorded.
        lineGroup = (LineGroupResponseData) in.readValue(LineGroupResponseData.class.getClassLoader());
        // 0x01 means a list follows. Any other byte, including 0x00, produces a null list.
        if (in.readByte() == 0x01) {
            lines = new ArrayList<LineResponseData>();
            // Elements are read into a fresh list. The class loader lets each element be rebuilt
            // as LineResponseData.
            in.readList(lines, LineResponseData.class.getClassLoader());
        } else {
            lines = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value with its kind, so a null lineGroup is written and read back as
        // null.
        dest.writeValue(lineGroup);
        if (lines == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(lines);
        }
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<LineAggregatorResponseData> CREATOR = new Parcelable.Creator<LineAggregatorResponseData>() {
        @Override
        public LineAggregatorResponseData createFromParcel(Parcel in) {
            return new LineAggregatorResponseData(in);
        }

        @Override
        public LineAggregatorResponseData[] newArray(int size) {
            return new LineAggregatorResponseData[size];
        }
    };
}
