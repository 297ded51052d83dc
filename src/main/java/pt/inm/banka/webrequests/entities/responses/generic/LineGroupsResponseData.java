/*
 * Wraps the list of line aggregators that a response delivers under the "lineGroups" key, and lets
 * it pass through an Android Parcel. The list is written behind a presence byte, so null and
 * non-null lists survive the round trip unchanged, and each element is rebuilt through its own
 * Parcelable support.
 */
package pt.inm.banka.webrequests.entities.responses.generic;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class LineGroupsResponseData implements Parcelable {

    /**
     * The JSON key "lineGroups" fills this field, even though each element is an aggregator of a
     * group and its lines.
     */
    @SerializedName("lineGroups")
    private ArrayList<LineAggregatorResponseData> _lineAggregators;

    /**
     * Returns the stored list itself, or null if nothing set it.
     */
    public ArrayList<LineAggregatorResponseData> getLineAggregators() {
        return _lineAggregators;
    }

    /**
     * 0x01 means a list follows. Any other byte gives null. The class loader lets each element be
     * rebuilt as LineAggregatorResponseData.
     */
    protected LineGroupsResponseData(Parcel in) {
        if (in.readByte() == 0x01) {
            _lineAggregators = new ArrayList<>();
            in.readList(_lineAggregators, LineAggregatorResponseData.class.getClassLoader());
        } else {
            _lineAggregators = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A presence byte is written first so the reader can restore null and not an empty list.
        if (_lineAggregators == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(_lineAggregators);
        }
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<LineGroupsResponseData> CREATOR = new Parcelable.Creator<LineGroupsResponseData>() {
        @Override
        public LineGroupsResponseData createFromParcel(Parcel in) {
            return new LineGroupsResponseData(in);
        }

        @Override
        public LineGroupsResponseData[] newArray(int size) {
            return new LineGroupsResponseData[size];
        }
    };
}
