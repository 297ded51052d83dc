/*
 * Carries a single int id, readable through getId, and parcels it as one int.
 */
package pt.inm.banka.webrequests.entities.responses.conversation;

import android.os.Parcel;
import android.os.Parcelable;

public class ConversationIdResponseData implements Parcelable {

    /**
     * No setter exists; in this code only the Parcel constructor assigns the field, so an instance
     * made with the no-arg constructor reports 0.
     */
    private int id;

    public int getId() {
        return id;
    }

    public ConversationIdResponseData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written with writeInt, so the Parcel constructor must read it back with readInt.
        dest.writeInt(this.id);
    }

    protected ConversationIdResponseData(Parcel in) {
        this.id = in.readInt();
    }

    public static final Parcelable.Creator<ConversationIdResponseData> CREATOR = new Parcelable.Creator<ConversationIdResponseData>() {
        @Override
        public ConversationIdResponseData createFromParcel(Parcel source) {
            return new ConversationIdResponseData(source);
        }

        @Override
        public ConversationIdResponseData[] newArray(int size) {
            return new ConversationIdResponseData[size];
        }
    };
}
