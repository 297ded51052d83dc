/*
 * Holds a response's error level text and a degraded-mode flag, and lets Android pass them between
 * components as a Parcel. writeToParcel and the Parcel constructor must handle the fields in the
 * same order, string first and flag second, because a Parcel is read back strictly in sequence.
 */
package pt.inm.banka.webrequests.entities.responses.transfers;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultInfoResponseData implements Parcelable {
    private String errorLevel;
    private boolean inDegradedMode;

    public String getErrorLevel() {
        return errorLevel;
    }

    public void setErrorLevel(String errorLevel) {
        this.errorLevel = errorLevel;
    }

    public boolean isInDegradedMode() {
        return inDegradedMode;
    }

    public void setInDegradedMode(boolean inDegradedMode) {
        this.inDegradedMode = inDegradedMode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.errorLevel);
        // The flag travels as one byte, 1 for true and 0 for false, and the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.inDegradedMode ? (byte) 1 : (byte) 0);
    }

    public ResultInfoResponseData() {
    }

    protected ResultInfoResponseData(Parcel in) {
        this.errorLevel = in.readString();
        this.inDegradedMode = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ResultInfoResponseData> CREATOR = new Parcelable.Creator<ResultInfoResponseData>() {
        @Override
        public ResultInfoResponseData createFromParcel(Parcel source) {
            return new ResultInfoResponseData(source);
        }

        @Override
        public ResultInfoResponseData[] newArray(int size) {
            return new ResultInfoResponseData[size];
        }
    };
}
