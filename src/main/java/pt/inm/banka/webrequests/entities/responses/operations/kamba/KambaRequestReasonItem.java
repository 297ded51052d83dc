/*
 * Describes one request reason: a name, a description, a list of required files and an amount
 * limit. Gson maps the JSON key kambaRequestReasonNecessaryFileViews onto filesList. The class
 * round-trips through a Parcel with writeToParcel and the Parcel constructor, reached via CREATOR.
 * The Parcel order is name, description, amountLimit, filesList, which differs from the field
 * declaration order, so both sides must be changed together.
 */
package pt.inm.banka.webrequests.entities.responses.operations.kamba;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class KambaRequestReasonItem implements Parcelable {
    private String name;
    private String description;
    @SerializedName("kambaRequestReasonNecessaryFileViews")
    private List<KambaFileItem> filesList;
    private BigDecimal amountLimit;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<KambaFileItem> getFilesList() {
        return filesList;
    }

    public void setFilesList(List<KambaFileItem> filesList) {
        this.filesList = filesList;
    }

    public BigDecimal getAmountLimit() {
        return amountLimit;
    }

    public void setAmountLimit(BigDecimal amountLimit) {
        this.amountLimit = amountLimit;
    }

    public KambaRequestReasonItem() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.description);
        // BigDecimal is not Parcelable, so it goes through Java serialization; null is allowed and
        // reads back as null.
        dest.writeSerializable(this.amountLimit);
        // Each KambaFileItem is written with its own writeToParcel; a null list is stored as a
        // count of -1 and reads back as null.
        dest.writeTypedList(this.filesList);
    }

    protected KambaRequestReasonItem(Parcel in) {
        this.name = in.readString();
        this.description = in.readString();
        // The cast matches the writeSerializable call in writeToParcel; any other type at this
        // position would throw ClassCastException.
        this.amountLimit = (BigDecimal) in.readSerializable();
        // Rebuilds an ArrayList through KambaFileItem.CREATOR, so after unparcelling the list is
        // an ArrayList whatever List implementation was set before.
        this.filesList = in.createTypedArrayList(KambaFileItem.CREATOR);
    }

    public static final Parcelable.Creator<KambaRequestReasonItem> CREATOR = new Parcelable.Creator<KambaRequestReasonItem>() {
        @Override
        public KambaRequestReasonItem createFromParcel(Parcel source) {
            return new KambaRequestReasonItem(source);
        }

        @Override
        public KambaRequestReasonItem[] newArray(int size) {
            return new KambaRequestReasonItem[size];
        }
    };
}
