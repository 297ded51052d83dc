/*
 * Holds a frequency code and a numeric frequency that callers set through the setters, and passes
 * them between components as a Parcelable. writeToParcel writes the code and then the number, and
 * the Parcel constructor reads them in that same order.
 */
package pt.inm.banka.webrequests.entities.responses.transfers;

import android.os.Parcel;
import android.os.Parcelable;

public class FrequencyResponseData implements Parcelable {

    private String frequencyCode;
    private int frequency;

    public void setFrequencyCode(String frequencyCode) {
        this.frequencyCode = frequencyCode;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.frequencyCode);
        dest.writeInt(this.frequency);
    }

    public FrequencyResponseData() {
    }

    /**
     * Reads must stay in the write order: the String first, then the int.
     */
    protected FrequencyResponseData(Parcel in) {
        this.frequencyCode = in.readString();
        this.frequency = in.readInt();
    }

    public static final Parcelable.Creator<FrequencyResponseData> CREATOR = new Parcelable.Creator<FrequencyResponseData>() {
        @Override
        public FrequencyResponseData createFromParcel(Parcel source) {
            return new FrequencyResponseData(source);
        }

        @Override
        public FrequencyResponseData[] newArray(int size) {
            return new FrequencyResponseData[size];
        }
    };
}
