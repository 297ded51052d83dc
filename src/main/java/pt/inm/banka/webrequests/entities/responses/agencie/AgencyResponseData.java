/*
 * Describes one agency: name, id, phone, fax, province, a distance, a nested address and
 * coordinates, and a list of schedules, filled by Gson from the keys in its annotations. It
 * crosses Android component boundaries as a Parcel: writeToParcel writes nine values and the
 * Parcel constructor, reached through CREATOR, reads them back in the same order. The nested
 * objects are handed to the Parcelable code of AddressResponseData, CoordinatesResponseData and
 * ScheduleResponseData.
 */
package pt.inm.banka.webrequests.entities.responses.agencie;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class AgencyResponseData implements Parcelable {

    public static final Creator<AgencyResponseData> CREATOR = new Creator<AgencyResponseData>() {
        @Override
        public AgencyResponseData createFromParcel(Parcel in) {
            return new AgencyResponseData(in);
        }

        @Override
        public AgencyResponseData[] newArray(int size) {
            return new AgencyResponseData[size];
        }
    };
    @SerializedName("name")
    private String name;

    @SerializedName("address")
    private AddressResponseData address;

    /**
     * Primitive int, so an agency without an "id" key gets 0.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("phone")
    private String phone;

    @SerializedName("fax")
    private String fax;

    @SerializedName("coordinates")
    private CoordinatesResponseData coordinates;

    @SerializedName("distance")
    private int distance;

    @SerializedName("province")
    private String province;

    @SerializedName("schedules")
    private ArrayList<ScheduleResponseData> schedules;

    public ArrayList<ScheduleResponseData> getSchedules() {
        return schedules;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public void setAddress(AddressResponseData address) {
        this.address = address;
    }

    public AddressResponseData getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    /**
     * Returns the stored distance, set from the JSON "distance" key, by setDistance or from a
     * parcel.
     */
    public int getDistance(double mLatitude, double mLongitude) {
        return this.distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public CoordinatesResponseData getCoordinates() {
        return coordinates;
    }

    public AgencyResponseData() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A Parcel keeps no field names, so this order must match the Parcel constructor value for
     * value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // writeParcelable records the object's class name before its contents, so a null address
        // or null coordinates reads back as null; flags are passed on to the nested object.
        dest.writeParcelable(this.address, flags);
        dest.writeInt(this.id);
        dest.writeString(this.phone);
        dest.writeString(this.fax);
        dest.writeParcelable(this.coordinates, flags);
        dest.writeInt(this.distance);
        dest.writeString(this.province);
        // writeTypedList writes the list size and then each schedule through its own
        // writeToParcel; a null list is written as size -1.
        dest.writeTypedList(this.schedules);
    }

    protected AgencyResponseData(Parcel in) {
        this.name = in.readString();
        this.address = in.readParcelable(AddressResponseData.class.getClassLoader());
        this.id = in.readInt();
        this.phone = in.readString();
        this.fax = in.readString();
        this.coordinates = in.readParcelable(CoordinatesResponseData.class.getClassLoader());
        this.distance = in.readInt();
        this.province = in.readString();
        // createTypedArrayList rebuilds each schedule through ScheduleResponseData.CREATOR and
        // returns null where size -1 was written, so a null list stays null.
        this.schedules = in.createTypedArrayList(ScheduleResponseData.CREATOR);
    }
}
