/*
 * Holds a challenge's id, type and question, exposed by getters, and implements Parcelable so the
 * challenge can be handed between Android components.
 */
package pt.inm.banka.webrequests.entities.responses.challenge;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The challenge a response header asks for. type is "SMS", "CODE", "MATRIX" or "OK".
 */
public class ChallengeResponseData implements Parcelable {

    /**
     * A primitive long: an id missing from the data is 0, and it is parcelled with writeLong.
     */
    private long id;
    private String type;
    private String question;

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getQuestion() {
        return question;
    }

    /**
     * Leaves id at 0 and the strings null.
     */
    public ChallengeResponseData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id, type, then question. The Parcel constructor reads them in the same order, and
        // null strings are kept.
        dest.writeLong(this.id);
        dest.writeString(this.type);
        dest.writeString(this.question);
    }

    protected ChallengeResponseData(Parcel in) {
        this.id = in.readLong();
        this.type = in.readString();
        this.question = in.readString();
    }

    public static final Parcelable.Creator<ChallengeResponseData> CREATOR = new Parcelable.Creator<ChallengeResponseData>() {
        @Override
        public ChallengeResponseData createFromParcel(Parcel source) {
            return new ChallengeResponseData(source);
        }

        @Override
        public ChallengeResponseData[] newArray(int size) {
            return new ChallengeResponseData[size];
        }
    };
}
