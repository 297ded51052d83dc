/*
 * Holds one label and value pair, both Strings fixed at construction, and carries it through a
 * Parcel. A list of these can move between the checking step and the result screen.
 */
package pt.inm.bancomais.entities.local;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One label and value row shown when a payment is checked and after it is made.
 */
public class ValidationInfoEntity implements Parcelable {

    private String label;
    private String value;

    public ValidationInfoEntity(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    /**
     * Reads label before value, as writeToParcel writes them. Null values written by writeString
     * come back as null.
     */
    protected ValidationInfoEntity(Parcel in) {
        label = in.readString();
        value = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(value);
    }

    public static final Parcelable.Creator<ValidationInfoEntity> CREATOR = new Parcelable.Creator<ValidationInfoEntity>() {
        @Override
        public ValidationInfoEntity createFromParcel(Parcel in) {
            return new ValidationInfoEntity(in);
        }

        @Override
        public ValidationInfoEntity[] newArray(int size) {
            return new ValidationInfoEntity[size];
        }
    };
}
