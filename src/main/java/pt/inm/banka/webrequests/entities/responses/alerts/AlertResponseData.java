/*
 * Holds the alert descriptions from a response and lets them travel between Android components as
 * a Parcelable. Gson fills the list from the JSON key "alerts", writeToParcel flattens it, and the
 * Parcel constructor rebuilds it through the element type's CREATOR.
 */
package pt.inm.banka.webrequests.entities.responses.alerts;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class AlertResponseData implements Parcelable {

    @SerializedName("alerts")
    private ArrayList<AlertDescriptionResponseData> alerts;

    public ArrayList<AlertDescriptionResponseData> getAlerts() {
        return alerts;
    }

    public AlertResponseData(){}

    public void setAlerts(ArrayList<AlertDescriptionResponseData> alerts) {
        this.alerts = alerts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a -1 length and read back as null by createTypedArrayList, so
        // an absent list stays absent; each element is flattened by its own writeToParcel.
        dest.writeTypedList(this.alerts);
    }

    protected AlertResponseData(Parcel in) {
        this.alerts = in.createTypedArrayList(AlertDescriptionResponseData.CREATOR);
    }

    public static final Creator<AlertResponseData> CREATOR = new Creator<AlertResponseData>() {
        @Override
        public AlertResponseData createFromParcel(Parcel source) {
            return new AlertResponseData(source);
        }

        @Override
        public AlertResponseData[] newArray(int size) {
            return new AlertResponseData[size];
        }
    };
}
