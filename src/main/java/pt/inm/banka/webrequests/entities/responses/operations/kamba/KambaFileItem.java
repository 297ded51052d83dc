/*
 * Pairs a file type with a flag saying whether it is obligatory; Gson builds it from JSON, and it
 * moves between Android components as a Parcel. writeToParcel writes the nested file and then one
 * flag byte, and the Parcel constructor, reached through CREATOR, reads them back in that order.
 */
package pt.inm.banka.webrequests.entities.responses.operations.kamba;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class KambaFileItem implements Parcelable {
    /**
     * Gson fills this field from the JSON key kambaFileTypeView rather than from the field name.
     */
    @SerializedName("kambaFileTypeView")
    private KambaFile kambaFile;
    private boolean obligatory;

    public KambaFile getKambaFile() {
        return kambaFile;
    }

    public void setKambaFile(KambaFile kambaFile) {
        this.kambaFile = kambaFile;
    }

    public boolean isObligatory() {
        return obligatory;
    }

    public void setObligatory(boolean obligatory) {
        this.obligatory = obligatory;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.kambaFile, flags);
        // The flag is stored as one byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.obligatory ? (byte) 1 : (byte) 0);
    }

    public KambaFileItem() {
    }

    protected KambaFileItem(Parcel in) {
        // Uses KambaFile's class loader so the nested object written by writeParcelable can be
        // resolved; null reads back as null.
        this.kambaFile = in.readParcelable(KambaFile.class.getClassLoader());
        this.obligatory = in.readByte() != 0;
    }

    public static final Parcelable.Creator<KambaFileItem> CREATOR = new Parcelable.Creator<KambaFileItem>() {
        @Override
        public KambaFileItem createFromParcel(Parcel source) {
            return new KambaFileItem(source);
        }

        @Override
        public KambaFileItem[] newArray(int size) {
            return new KambaFileItem[size];
        }
    };
}
