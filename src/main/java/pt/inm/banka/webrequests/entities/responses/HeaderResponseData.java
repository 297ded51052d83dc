/*
 * Holds the header that comes with a web response: a message, a session suspension date, the
 * seconds left before the session expires, an optional challenge, a code, an error level and a
 * degraded-mode flag. Gson fills each field from the JSON key named in its @SerializedName, and
 * the setters allow filling it by hand. As a Parcelable it can be passed between Android
 * components: writeToParcel writes the fields in a fixed order and the Parcel constructor reads
 * them back in exactly that order, so the two must always change together.
 */
package pt.inm.banka.webrequests.entities.responses;

import android.os.Parcel;
import android.os.Parcelable;

import pt.inm.banka.webrequests.entities.responses.challenge.ChallengeResponseData;

import com.google.gson.annotations.SerializedName;

public class HeaderResponseData implements Parcelable {

    @SerializedName("message")
    protected String message;

    @SerializedName("sessionSuspensionDate")
    protected String sessionSuspensionDate;

    @SerializedName("remainingSecondsForSessionExpire")
    protected int remainingSecondsForSessionExpire;

    @SerializedName("challenge")
    protected ChallengeResponseData challenge;

    @SerializedName("code")
    protected String code;

    @SerializedName("errorLevel")
    protected String errorLevel;

    @SerializedName("inDegradedMode")
    protected boolean inDegradedMode;

    public String getMessage() {
        return message;
    }

    public String getSessionSuspensionDate() {
        return sessionSuspensionDate;
    }

    public int getRemainingSecondsForSessionExpire() {
        return remainingSecondsForSessionExpire;
    }

    public ChallengeResponseData getChallenge() {
        return challenge;
    }

    public String getCode() {
        return code;
    }

    public String getErrorLevel() {
        return errorLevel;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSessionSuspensionDate(String sessionSuspensionDate) {
        this.sessionSuspensionDate = sessionSuspensionDate;
    }

    public void setRemainingSecondsForSessionExpire(int remainingSecondsForSessionExpire) {
        this.remainingSecondsForSessionExpire = remainingSecondsForSessionExpire;
    }

    public void setChallenge(ChallengeResponseData challenge) {
        this.challenge = challenge;
    }

    public void setCode(String code) {
        this.code = code;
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

    public HeaderResponseData() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are among the written contents, so no flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message);
        dest.writeString(this.sessionSuspensionDate);
        dest.writeInt(this.remainingSecondsForSessionExpire);
        dest.writeParcelable(this.challenge, flags);
        dest.writeString(this.code);
        dest.writeString(this.errorLevel);
        dest.writeByte(this.inDegradedMode ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in the same order that writeToParcel writes: message, suspension date, seconds,
     * challenge, code, error level, flag. Changing the order on one side alone would make every
     * later field read the wrong data.
     */
    protected HeaderResponseData(Parcel in) {
        this.message = in.readString();
        this.sessionSuspensionDate = in.readString();
        this.remainingSecondsForSessionExpire = in.readInt();
        // The ChallengeResponseData class loader is passed so the Parcel can find the class named
        // in the stream.
        this.challenge = in.readParcelable(ChallengeResponseData.class.getClassLoader());
        this.code = in.readString();
        this.errorLevel = in.readString();
        this.inDegradedMode = in.readByte() != 0;
    }

    /**
     * The Android framework looks up this static field to rebuild instances: createFromParcel
     * hands off to the protected constructor, and newArray gives an empty typed array of the
     * requested size.
     */
    public static final Parcelable.Creator<HeaderResponseData> CREATOR = new Parcelable.Creator<HeaderResponseData>() {
        @Override
        public HeaderResponseData createFromParcel(Parcel source) {
            return new HeaderResponseData(source);
        }

        @Override
        public HeaderResponseData[] newArray(int size) {
            return new HeaderResponseData[size];
        }
    };
}
