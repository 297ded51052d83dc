/*
 * Holds a channel's numeric id and description, with a setter for each, and moves them across a
 * Parcel as a long followed by a string.
 */
package pt.inm.banka.webrequests.entities.responses.channel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A channel. getChannelId returns the id that setId sets; -1 stands for all channels.
 */
public class ChannelResponseData implements Parcelable {

    private long id;
    private String description;

    public long getChannelId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ChannelResponseData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id goes first as a long and the description second; the Parcel constructor must read
        // them in this same order and width, or each field would be filled from the wrong bytes.
        dest.writeLong(this.id);
        dest.writeString(this.description);
    }

    protected ChannelResponseData(Parcel in) {
        this.id = in.readLong();
        this.description = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel and to allocate
     * typed arrays of them.
     */
    public static final Parcelable.Creator<ChannelResponseData> CREATOR = new Parcelable.Creator<ChannelResponseData>() {
        @Override
        public ChannelResponseData createFromParcel(Parcel source) {
            return new ChannelResponseData(source);
        }

        @Override
        public ChannelResponseData[] newArray(int size) {
            return new ChannelResponseData[size];
        }
    };
}
