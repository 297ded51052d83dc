/*
 * Holds a single record with operation codes, account and registry statuses, account-number parts,
 * an amount and references. It is mapped from JSON keys through Gson's @SerializedName and carried
 * between Android components as a Parcelable. Getters and setters read and write each field
 * directly without validation. writeToParcel flattens the twelve fields in a fixed order, and the
 * Parcel constructor reads them back in that same order; CREATOR is the entry point Android uses
 * to rebuild instances.
 */
package pt.inm.banka.webrequests.entities.responses.signatures;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

import com.google.gson.annotations.SerializedName;

public class FileEntriesResponseData implements Parcelable {

    @SerializedName("operationTypeCode")
    private String operationTypeCode;

    @SerializedName("accountStatus")
    private String accountStatus;

    @SerializedName("registryStatus")
    private String registryStatus;

    @SerializedName("nibBankCode")
    private String nibBankCode;

    @SerializedName("nibBranchCode")
    private String nibBranchCode;

    @SerializedName("nibAccountNumber")
    private String nibAccountNumber;

    @SerializedName("nibCheckDigit")
    private String nibCheckDigit;

    /**
     * BigDecimal keeps the amount exact, with no binary rounding as a double would have; it is
     * parcelled as a Serializable object, not as a string.
     */
    @SerializedName("amount")
    private BigDecimal amount;

    @SerializedName("companyReference")
    private String companyReference;

    @SerializedName("transferReference")
    private String transferReference;

    @SerializedName("operationType")
    private String operationType;

    @SerializedName("internalAccountNumber")
    private String internalAccountNumber;

    public String getOperationTypeCode() {
        return operationTypeCode;
    }

    public void setOperationTypeCode(String operationTypeCode) {
        this.operationTypeCode = operationTypeCode;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getRegistryStatus() {
        return registryStatus;
    }

    public void setRegistryStatus(String registryStatus) {
        this.registryStatus = registryStatus;
    }

    public String getNibBankCode() {
        return nibBankCode;
    }

    public void setNibBankCode(String nibBankCode) {
        this.nibBankCode = nibBankCode;
    }

    public String getNibBranchCode() {
        return nibBranchCode;
    }

    public void setNibBranchCode(String nibBranchCode) {
        this.nibBranchCode = nibBranchCode;
    }

    public String getNibAccountNumber() {
        return nibAccountNumber;
    }

    public void setNibAccountNumber(String nibAccountNumber) {
        this.nibAccountNumber = nibAccountNumber;
    }

    public String getNibCheckDigit() {
        return nibCheckDigit;
    }

    public void setNibCheckDigit(String nibCheckDigit) {
        this.nibCheckDigit = nibCheckDigit;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getCompanyReference() {
        return companyReference;
    }

    public void setCompanyReference(String companyReference) {
        this.companyReference = companyReference;
    }

    public String getTransferReference() {
        return transferReference;
    }

    public void setTransferReference(String transferReference) {
        this.transferReference = transferReference;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public String getInternalAccountNumber() {
        return internalAccountNumber;
    }

    public void setInternalAccountNumber(String internalAccountNumber) {
        this.internalAccountNumber = internalAccountNumber;
    }

    /**
     * Default constructor
     */
    public FileEntriesResponseData() {
    }

    /**
     * Parcelable Magic Code
     */



    @Override
    public int describeContents() {
        // Returning 0 declares that no special objects such as file descriptors are written into
        // the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format. A Parcel carries no field names, so the Parcel
        // constructor must read the fields in exactly this sequence; adding or moving a field in
        // only one of the two methods shifts every later read.
        dest.writeString(this.operationTypeCode);
        dest.writeString(this.accountStatus);
        dest.writeString(this.registryStatus);
        dest.writeString(this.nibBankCode);
        dest.writeString(this.nibBranchCode);
        dest.writeString(this.nibAccountNumber);
        dest.writeString(this.nibCheckDigit);
        // writeSerializable accepts null, so a missing amount round-trips as null.
        dest.writeSerializable(this.amount);
        dest.writeString(this.companyReference);
        dest.writeString(this.transferReference);
        dest.writeString(this.operationType);
        dest.writeString(this.internalAccountNumber);
    }

    protected FileEntriesResponseData(Parcel in) {
        this.operationTypeCode = in.readString();
        this.accountStatus = in.readString();
        this.registryStatus = in.readString();
        this.nibBankCode = in.readString();
        this.nibBranchCode = in.readString();
        this.nibAccountNumber = in.readString();
        this.nibCheckDigit = in.readString();
        // The cast is needed because readSerializable returns Serializable; it matches the
        // BigDecimal written by writeToParcel.
        this.amount = (BigDecimal) in.readSerializable();
        this.companyReference = in.readString();
        this.transferReference = in.readString();
        this.operationType = in.readString();
        this.internalAccountNumber = in.readString();
    }

    /**
     * Android looks this static field up by name when unparcelling, so it must stay public,
     * static, final and named CREATOR.
     */
    public static final Parcelable.Creator<FileEntriesResponseData> CREATOR = new Parcelable.Creator<FileEntriesResponseData>() {
        @Override
        public FileEntriesResponseData createFromParcel(Parcel source) {
            return new FileEntriesResponseData(source);
        }

        @Override
        public FileEntriesResponseData[] newArray(int size) {
            // newArray only allocates the array; its slots start as null and the caller fills
            // them.
            return new FileEntriesResponseData[size];
        }
    };
}
