/*
 * Holds a message's text, an int direction and its creation date, and parcels them as a string, an
 * int and a long in that order.
 */
package pt.inm.banka.webrequests.entities.responses.conversation;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class MessageResponseData implements Parcelable {

    private String text;
    private int direction;
    private Date creationDate;

    public String getText() {
        return text;
    }

    public int getDirection() {
        return direction;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public MessageResponseData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeInt(this.direction);
        // A Date cannot be written directly, so it is stored as its millisecond time, with -1
        // marking a null date.
        dest.writeLong(this.creationDate != null ? this.creationDate.getTime() : -1);
    }

    protected MessageResponseData(Parcel in) {
        this.text = in.readString();
        this.direction = in.readInt();
        long tmpCreationDate = in.readLong();
        // Reverses that encoding: -1 gives back null, and any other value such as 1000 becomes a
        // Date one second after the epoch.
        this.creationDate = tmpCreationDate == -1 ? null : new Date(tmpCreationDate);
    }

    public static final Parcelable.Creator<MessageResponseData> CREATOR = new Parcelable.Creator<MessageResponseData>() {
        @Override
        public MessageResponseData createFromParcel(Parcel source) {
            return new MessageResponseData(source);
        }

        @Override
        public MessageResponseData[] newArray(int size) {
            return new MessageResponseData[size];
        }
    };
}
