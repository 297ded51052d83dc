/*
 * Holds a favourite-operation reply as a Parcelable: a message, a session suspension date kept as
 * raw text, and the seconds left before the session expires. The Parcel constructor and
 * writeToParcel form a pair that must stay in step, and CREATOR rebuilds instances through that
 * constructor.
 */
package pt.inm.banka.webrequests.entities.responses.favorites;

import android.os.Parcel;
import android.os.Parcelable;

import pt.inm.banka.webrequests.entities.responses.challenge.AfterChallengeResponseData;

public class FavouriteResponseData extends AfterChallengeResponseData implements Parcelable {

    private String message;
    private String sessionSuspensionDate;
    /**
     * This is a boxed Integer so an absent value stays null instead of defaulting to 0; it is
     * parcelled with writeValue for the same reason.
     */
    private Integer remainingSecondsForSessionExpire;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSessionSuspensionDate() {
        return sessionSuspensionDate;
    }

    public void setSessionSuspensionDate(String sessionSuspensionDate) {
        this.sessionSuspensionDate = sessionSuspensionDate;
    }

    public Integer getRemainingSecondsForSessionExpire() {
        return remainingSecondsForSessionExpire;
    }

    public void setRemainingSecondsForSessionExpire(Integer remainingSecondsForSessionExpire) {
        this.remainingSecondsForSessionExpire = remainingSecondsForSessionExpire;
    }

    /**
     * Android finds this public static CREATOR by name when unparcelling, and newArray only
     * allocates an array of nulls of the requested size.
     */
    public static final Creator<FavouriteResponseData> CREATOR = new Creator<FavouriteResponseData>() {
        @Override
        public FavouriteResponseData createFromParcel(android.os.Parcel source) {
            return new FavouriteResponseData(source);
        }

        @Override
        public FavouriteResponseData[] newArray(int size) {
            return new FavouriteResponseData[size];
        }
    };

    /**
     * Reads message, then sessionSuspensionDate, then remainingSecondsForSessionExpire, in the
     * order writeToParcel writes them. Swapping
     * the order on one side would swap the two strings.
     */
    protected FavouriteResponseData(android.os.Parcel in) {
        this.message = in.readString();
        this.sessionSuspensionDate = in.readString();
        this.remainingSecondsForSessionExpire = (Integer) in.readValue(Integer.class.getClassLoader());
    }
    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents mask is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message);
        dest.writeString(this.sessionSuspensionDate);
        dest.writeValue(this.remainingSecondsForSessionExpire);
    }
}
