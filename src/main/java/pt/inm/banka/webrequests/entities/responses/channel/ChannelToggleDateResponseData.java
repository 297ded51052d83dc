/*
 * Carries a single optional date from a channel-toggle response and lets Android move it between
 * components as a Parcelable, writing it as epoch milliseconds and rebuilding it from the same
 * long.
 */
package pt.inm.banka.webrequests.entities.responses.channel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class ChannelToggleDateResponseData implements Parcelable {

    protected Date channelToggleDate;


    public Date getChannelToggleDate() {
        return channelToggleDate;
    }

    public void setChannelToggleDate(Date channelToggleDate) {

        this.channelToggleDate = channelToggleDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null date is written as -1, the marker that the Parcel constructor turns back into
        // null.
        dest.writeLong(this.channelToggleDate != null ? this.channelToggleDate.getTime() : -1);
    }

    public ChannelToggleDateResponseData() {
    }

    protected ChannelToggleDateResponseData(Parcel in) {
        long tmpChannelToggleDate = in.readLong();
        this.channelToggleDate = tmpChannelToggleDate == -1 ? null : new Date(tmpChannelToggleDate);
    }

    /**
     * Android finds this field by name to rebuild the object from a Parcel through the protected
     * constructor.
     */
    public static final Creator<ChannelToggleDateResponseData> CREATOR = new Creator<ChannelToggleDateResponseData>() {
        @Override
        public ChannelToggleDateResponseData createFromParcel(Parcel source) {
            return new ChannelToggleDateResponseData(source);
        }

        @Override
        public ChannelToggleDateResponseData[] newArray(int size) {
            return new ChannelToggleDateResponseData[size];
        }
    };
}
