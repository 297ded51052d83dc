/*
 * Describes a menu node that can hold child nodes of the same type, forming a tree, plus an
 * optional additional-data object that Gson reads from the JSON key additionalData. writeToParcel
 * and the Parcel constructor walk the tree recursively. Each node writes its scalar fields, then
 * its children through writeTypedList, which calls writeToParcel on every child before the node's
 * extra data is written.
 */
package pt.inm.banka.webrequests.entities.responses.menu;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class MenuItemResponseData implements Parcelable {
    private int id;
    private String name;
    private String label;
    private String link;
    private boolean terminal;
    /**
     * The public constructors leave this list null. A null list parcels as -1 and reads back as
     * null, not as an empty list.
     */
    private List<MenuItemResponseData> children;
    @SerializedName("additionalData")
    private AdditionalDataResponseData additionalDataResponseData;

    /**
     * Delegates with null additional data; id stays 0, and link and children stay null.
     */
    public MenuItemResponseData(String name, String label, boolean terminal) {
        this(name, label, terminal, null);
    }

    public MenuItemResponseData(String name, String label, boolean terminal, AdditionalDataResponseData additionalDataResponseData) {
        this.name = name;
        this.label = label;
        this.terminal = terminal;
        this.additionalDataResponseData = additionalDataResponseData;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public boolean isTerminal() {
        return terminal;
    }

    public void setTerminal(boolean terminal) {
        this.terminal = terminal;
    }

    public List<MenuItemResponseData> getChildren() {
        return children;
    }

    public void setChildren(List<MenuItemResponseData> children) {
        this.children = children;
    }

    public AdditionalDataResponseData getAdditionalDataResponseData() {
        return additionalDataResponseData;
    }

    public void setAdditionalDataResponseData(AdditionalDataResponseData additionalDataResponseData) {
        this.additionalDataResponseData = additionalDataResponseData;
    }

    public MenuItemResponseData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.label);
        dest.writeString(this.link);
        // The boolean is stored as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.terminal ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.children);
        dest.writeParcelable(this.additionalDataResponseData, flags);
    }

    protected MenuItemResponseData(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.label = in.readString();
        this.link = in.readString();
        this.terminal = in.readByte() != 0;
        // Passing this class's own CREATOR makes the read recursive. A root with two children that
        // each have one child rebuilds four node objects under the root, in the depth-first order
        // they were written.
        this.children = in.createTypedArrayList(MenuItemResponseData.CREATOR);
        this.additionalDataResponseData = in.readParcelable(AdditionalDataResponseData.class.getClassLoader());
    }

    public static final Parcelable.Creator<MenuItemResponseData> CREATOR = new Parcelable.Creator<MenuItemResponseData>() {
        @Override
        public MenuItemResponseData createFromParcel(Parcel source) {
            return new MenuItemResponseData(source);
        }

        @Override
        public MenuItemResponseData[] newArray(int size) {
            return new MenuItemResponseData[size];
        }
    };
}
