/*
 * Holds one alert description string, exposed by a getter, and implements Parcelable to carry it
 * between Android components.
 */
package pt.inm.banka.webrequests.entities.responses.alerts;

import android.os.Parcel;
import android.os.Parcelable;

public class AlertDescriptionResponseData implements Parcelable {

    private String description;

    public String getDescription() {
        return description;
    }

    /**
     * Leaves description null.
     */
    public AlertDescriptionResponseData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only field. The Parcel constructor must read it with the matching readString, and a
        // null description stays null.
        dest.writeString(this.description);
    }

    protected AlertDescriptionResponseData(Parcel in) {
        this.description = in.readString();
    }

    public static final Parcelable.Creator<AlertDescriptionResponseData> CREATOR = new Parcelable.Creator<AlertDescriptionResponseData>() {
        @Override
        public AlertDescriptionResponseData createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor.
            return new AlertDescriptionResponseData(source);
        }

        @Override
        public AlertDescriptionResponseData[] newArray(int size) {
            return new AlertDescriptionResponseData[size];
        }
    };
}
