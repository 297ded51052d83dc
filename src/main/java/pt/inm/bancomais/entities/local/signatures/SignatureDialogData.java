/*
 * Holds a count of selected items and a list of amount groups for a signature dialog, and passes
 * both through a Parcel. The list goes out through writeList and comes back through readList. Its
 * SignatureDialogAmountData elements are not Parcelable, so they travel as Serializable values.
 */
package pt.inm.bancomais.entities.local.signatures;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SignatureDialogData implements Parcelable {

    private int selectedItems;
    private ArrayList<SignatureDialogAmountData> amountDataList;

    public SignatureDialogData(int selectedItems, ArrayList<SignatureDialogAmountData> amountDataList) {
        this.selectedItems = selectedItems;
        this.amountDataList = amountDataList;
    }

    public int getSelectedItems() {
        return selectedItems;
    }

    public void setSelectedItems(int selectedItems) {
        this.selectedItems = selectedItems;
    }

    public ArrayList<SignatureDialogAmountData> getAmountDataList() {
        return amountDataList;
    }

    public void setAmountDataList(ArrayList<SignatureDialogAmountData> amountDataList) {
        this.amountDataList = amountDataList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int goes first and the list second, matching the reads in the Parcel constructor.
        dest.writeInt(this.selectedItems);
        dest.writeList(this.amountDataList);
    }

    protected SignatureDialogData(Parcel in) {
        this.selectedItems = in.readInt();
        // readList adds into an existing list instead of returning one, so a fresh list is created
        // first. The class loader lets the serialized elements be resolved.
        this.amountDataList = new ArrayList<SignatureDialogAmountData>();
        in.readList(this.amountDataList, SignatureDialogAmountData.class.getClassLoader());
    }

    public static final Parcelable.Creator<SignatureDialogData> CREATOR = new Parcelable.Creator<SignatureDialogData>() {
        @Override
        public SignatureDialogData createFromParcel(Parcel source) {
            return new SignatureDialogData(source);
        }

        @Override
        public SignatureDialogData[] newArray(int size) {
            return new SignatureDialogData[size];
        }
    };
}
