/*
 * Holds one app version record (title, integer version, short version text, notes, size and
 * timestamp), readable only through getters, and lets it travel in a Parcel. The Parcel
 * constructor and writeToParcel must use the same field order, and CREATOR rebuilds instances
 * through that constructor.
 */
package pt.inm.inmhockeykit.android.communication.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class AppVersionEntity implements Parcelable {
    private String title;
    private int version;
    private String shortversion;
    private String notes;
    private int appsize;
    private int timestamp;

    public String getTitle() {
        return title;
    }


    /**
     * VersionListComparator orders entries by this value.
     */
    public int getVersion() {
        return version;
    }


    public String getShortversion() {
        return shortversion;
    }


    public int getAppsize() {
        return appsize;
    }


    public int getTimestamp() {
        return timestamp;
    }

    public String getNotes() {
        return notes;
    }

    /**
     * Reads in exactly the order writeToParcel writes (string, int, string, string, int, int);
     * changing one side alone shifts every later field.
     */
    protected AppVersionEntity(Parcel in) {
        title = in.readString();
        version = in.readInt();
        shortversion = in.readString();
        notes = in.readString();
        appsize = in.readInt();
        timestamp = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(version);
        dest.writeString(shortversion);
        dest.writeString(notes);
        dest.writeInt(appsize);
        dest.writeInt(timestamp);
    }

    /**
     * createFromParcel delegates to the protected constructor, and newArray returns an array of
     * nulls of the requested size.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<AppVersionEntity> CREATOR = new Parcelable.Creator<AppVersionEntity>() {
        @Override
        public AppVersionEntity createFromParcel(Parcel in) {
            return new AppVersionEntity(in);
        }

        @Override
        public AppVersionEntity[] newArray(int size) {
            return new AppVersionEntity[size];
        }
    };
}
