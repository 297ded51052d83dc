/*
 * Holds one account record that Gson fills from the JSON keys named in each @SerializedName, and
 * passes it between Android components as a Parcelable. writeToParcel writes the fields in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order,
 * so the two lists must change together. The nested product travels through its own Parcelable
 * implementation rather than field by field.
 */
package pt.inm.banka.webrequests.entities.responses.terms;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NewAccountResponseData implements Parcelable{

    @SerializedName("id")
    private long id;

    @SerializedName("accountNumber")
    private String accountNumber;

    @SerializedName("description")
    private String description;

    @SerializedName("accountType")
    private String accountType;

    @SerializedName("name")
    private String name;

    @SerializedName("creationDate")
    private String creationDate;

    @SerializedName("iban")
    private String iban;

    /**
     * This is parceled with writeParcelable, so its type must itself be Parcelable. A null product
     * is written as a null marker and read back as null.
     */
    @SerializedName("product")
    private DepositInnerProductResponseData product;

    @SerializedName("holderType")
    private String holderType;

    @SerializedName("extractPeriod")
    private String extractPeriod;

    /**
     * Gson leaves primitive fields at their Java default when a key is absent, so a missing key
     * reads as false.
     */
    @SerializedName("visible")
    private boolean visible;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getIban() {
        return iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public DepositInnerProductResponseData getProduct() {
        return product;
    }

    public void setProduct(DepositInnerProductResponseData product) {
        this.product = product;
    }

    public String getHolderType() {
        return holderType;
    }

    public void setHolderType(String holderType) {
        this.holderType = holderType;
    }

    public String getExtractPeriod() {
        return extractPeriod;
    }

    public void setExtractPeriod(String extractPeriod) {
        this.extractPeriod = extractPeriod;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public int describeContents() {
        // Zero says the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the layout the Parcel constructor expects. A field added, removed or
        // moved must be changed in both places, or every later read picks up the wrong bytes.
        dest.writeLong(this.id);
        dest.writeString(this.accountNumber);
        dest.writeString(this.description);
        dest.writeString(this.accountType);
        dest.writeString(this.name);
        dest.writeString(this.creationDate);
        dest.writeString(this.iban);
        dest.writeParcelable(this.product, flags);
        dest.writeString(this.holderType);
        dest.writeString(this.extractPeriod);
        // The boolean is stored as one byte, 1 for true and 0 for false. The reader treats any
        // nonzero byte as true.
        dest.writeByte(this.visible ? (byte) 1 : (byte) 0);
    }

    /**
     * Gson builds instances through this no-argument constructor before it assigns the fields.
     */
    public NewAccountResponseData() {
    }

    protected NewAccountResponseData(Parcel in) {
        this.id = in.readLong();
        this.accountNumber = in.readString();
        this.description = in.readString();
        this.accountType = in.readString();
        this.name = in.readString();
        this.creationDate = in.readString();
        this.iban = in.readString();
        // The product's own class loader is passed so the platform can find that class's CREATOR
        // when unparceling.
        this.product = in.readParcelable(DepositInnerProductResponseData.class.getClassLoader());
        this.holderType = in.readString();
        this.extractPeriod = in.readString();
        this.visible = in.readByte() != 0;
    }

    /**
     * Android finds this static field by the exact name CREATOR when it rebuilds the object from a
     * Parcel.
     */
    public static final Parcelable.Creator<NewAccountResponseData> CREATOR = new Parcelable.Creator<NewAccountResponseData>() {
        @Override
        public NewAccountResponseData createFromParcel(Parcel source) {
            return new NewAccountResponseData(source);
        }

        @Override
        public NewAccountResponseData[] newArray(int size) {
            return new NewAccountResponseData[size];
        }
    };
}
