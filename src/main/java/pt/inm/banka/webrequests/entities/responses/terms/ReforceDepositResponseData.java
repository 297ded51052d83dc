/*
 * Holds account fields and an operation id on top of the state kept by AfterChallengeResponseData,
 * and is filled by Gson through the @SerializedName keys. As a Parcelable, the parent writes and
 * reads its own state first, through super.writeToParcel and super(in). This class's fields then
 * follow in one fixed order on both sides. The unqualified Creator type resolves through the
 * Parcelable interface the parent brings in.
 */
package pt.inm.banka.webrequests.entities.responses.terms;

import android.os.Parcel;

import pt.inm.banka.webrequests.entities.responses.challenge.AfterChallengeResponseData;

import com.google.gson.annotations.SerializedName;

public class ReforceDepositResponseData extends AfterChallengeResponseData {

    @SerializedName("id")
    private long id;

    @SerializedName("accountNumber")
    private String accountNumber;

    @SerializedName("accountType")
    private String accountType;

    @SerializedName("nib")
    private String nib;

    @SerializedName("iban")
    private String iban;

    @SerializedName("holderType")
    private String holderType;

    @SerializedName("extractPeriod")
    private String extractPeriod;

    @SerializedName("visible")
    private boolean visible;

    /**
     * This is a primitive long, so a missing operationId key leaves 0 rather than null.
     */
    @SerializedName("operationId")
    private long operationId;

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

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getNib() {
        return nib;
    }

    public void setNib(String nib) {
        this.nib = nib;
    }

    public String getIban() {
        return iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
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

    public long getOperationId() {
        return operationId;
    }

    public void setOperationId(long operationId) {
        this.operationId = operationId;
    }

    /**
     * Gson uses this constructor, which leaves every field at its default until the JSON values
     * are applied.
     */
    public ReforceDepositResponseData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields must go first because the Parcel constructor calls super(in) before
        // it reads anything here. Swapping this order shifts every later read.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.id);
        dest.writeString(this.accountNumber);
        dest.writeString(this.accountType);
        dest.writeString(this.nib);
        dest.writeString(this.iban);
        dest.writeString(this.holderType);
        dest.writeString(this.extractPeriod);
        // The boolean is stored as a byte, 1 or 0, and read back as true for any nonzero byte.
        dest.writeByte(this.visible ? (byte) 1 : (byte) 0);
        dest.writeLong(this.operationId);
    }

    /**
     * Reads happen in exactly the order writeToParcel wrote, starting with the parent's portion.
     */
    protected ReforceDepositResponseData(Parcel in) {
        super(in);
        this.id = in.readLong();
        this.accountNumber = in.readString();
        this.accountType = in.readString();
        this.nib = in.readString();
        this.iban = in.readString();
        this.holderType = in.readString();
        this.extractPeriod = in.readString();
        this.visible = in.readByte() != 0;
        this.operationId = in.readLong();
    }

    /**
     * This CREATOR is declared on the subclass so unparceling builds a ReforceDepositResponseData,
     * not the parent type. The constructor above then restores both parts.
     */
    public static final Creator<ReforceDepositResponseData> CREATOR = new Creator<ReforceDepositResponseData>() {
        @Override
        public ReforceDepositResponseData createFromParcel(Parcel source) {
            return new ReforceDepositResponseData(source);
        }

        @Override
        public ReforceDepositResponseData[] newArray(int size) {
            return new ReforceDepositResponseData[size];
        }
    };
}
