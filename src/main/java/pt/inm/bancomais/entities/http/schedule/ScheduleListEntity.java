/*
 * Holds a list of ScheduleEntity items and moves it through an Android Parcel. A one-byte presence
 * marker is written before the list, so a null list and a filled list both come back as they were.
 */
package pt.inm.bancomais.entities.http.schedule;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ScheduleListEntity implements Parcelable {

    private ArrayList<ScheduleEntity> transferScheduleList;

    public ScheduleListEntity() {
    }

    public ArrayList<ScheduleEntity> getScheduleList() {
        return transferScheduleList;
    }

    public void setScheduleList(ArrayList<ScheduleEntity> transferScheduleList) {
        this.transferScheduleList = transferScheduleList;
    }

    /**
     * Reads the marker that writeToParcel wrote. 0x01 means a list follows and is filled in place;
     * any other byte leaves the field null.
     */
    protected ScheduleListEntity(Parcel in) {
        if (in.readByte() == 0x01) {
            transferScheduleList = new ArrayList<ScheduleEntity>();
            in.readList(transferScheduleList, ScheduleEntity.class.getClassLoader());
        } else {
            transferScheduleList = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (transferScheduleList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            // Each element goes through Parcel's generic value writing, which is why the reader
            // passes ScheduleEntity's class loader.
            dest.writeList(transferScheduleList);
        }
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ScheduleListEntity> CREATOR = new Parcelable.Creator<ScheduleListEntity>() {
        @Override
        public ScheduleListEntity createFromParcel(Parcel in) {
            return new ScheduleListEntity(in);
        }

        @Override
        public ScheduleListEntity[] newArray(int size) {
            return new ScheduleListEntity[size];
        }
    };
}
