/*
 * Describes a submitted batch file: its upload metadata, a linked customer operation, header and
 * trailer values, account code parts, a total amount and entry count, and the individual entries.
 * Gson fills it from JSON, the setters allow later changes, and it is passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor handle the same fields in
 * the same order. Each non-string type has its own encoding: dates as millisecond longs, the
 * amount as a Serializable, the operation as a nested Parcelable and the entries as a typed list.
 */
package pt.inm.banka.webrequests.entities.responses.signatures;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import pt.inm.banka.webrequests.entities.responses.operations.CustomerOperationResponseData;

import com.google.gson.annotations.SerializedName;

public class BatchFileSubmissionResponseData implements Parcelable {

	/**
	 * Entry point Android uses to rebuild the object. It delegates to the protected Parcel
	 * constructor, which must stay in step with writeToParcel.
	 */
	public static final Creator<BatchFileSubmissionResponseData> CREATOR = new Creator<BatchFileSubmissionResponseData>() {
		@Override
		public BatchFileSubmissionResponseData createFromParcel(Parcel in) {
			return new BatchFileSubmissionResponseData(in);
		}

		@Override
		public BatchFileSubmissionResponseData[] newArray(int size) {
			return new BatchFileSubmissionResponseData[size];
		}
	};
	/**
	 * Primitive id, so a JSON response without it leaves 0.
	 */
	@SerializedName("id")
	private long id;
	@SerializedName("customerOperation")
	private CustomerOperationResponseData customerOperation;
	@SerializedName("fileType")
	private String fileType;
	@SerializedName("originalFileName")
	private String originalFileName;
	@SerializedName("companyCode")
	private String companyCode;
	@SerializedName("status")
	private String status;
	/**
	 * Date cannot be written to a Parcel directly, so writeToParcel stores this field and
	 * desiredProcessingDate as epoch milliseconds.
	 */
	@SerializedName("uploadDate")
	private Date uploadDate;
	@SerializedName("operationTypeCodeHeader")
	private String operationTypeCodeHeader;
	@SerializedName("accountStatusHeader")
	private String accountStatusHeader;
	@SerializedName("registryStatusHeader")
	private String registryStatusHeader;
	/**
	 * These codes are kept as strings rather than numbers, so any leading zeros survive parsing
	 * and parceling.
	 */
	@SerializedName("nibBankCode")
	private String nibBankCode;
	@SerializedName("nibBranchCode")
	private String nibBranchCode;
	@SerializedName("nibAccountNumber")
	private String nibAccountNumber;
	@SerializedName("nibCheckDigit")
	private String nibCheckDigit;
	@SerializedName("currency")
	private String currency;
	@SerializedName("sourceReference")
	private String sourceReference;
	@SerializedName("desiredProcessingDate")
	private Date desiredProcessingDate;
	@SerializedName("operationTypeHeader")
	private String operationTypeHeader;
	@SerializedName("internalAccountNumber")
	private String internalAccountNumber;
	@SerializedName("operationTypeCodeTrailler")
	private String operationTypeCodeTrailler;
	@SerializedName("registryStatusTrailler")
	private String registryStatusTrailler;
	/**
	 * BigDecimal keeps the exact decimal value of the total. It is not Parcelable, so it crosses
	 * the Parcel through Java serialization.
	 */
	@SerializedName("totalAmount")
	private BigDecimal totalAmount;
	/**
	 * Primitive int, so it reads 0 when the JSON omits entryCount. Nothing here compares it with
	 * the size of fileEntries.
	 */
	@SerializedName("entryCount")
	private int entryCount;
	@SerializedName("operationTypeTrailler")
	private String operationTypeTrailler;
	@SerializedName("statusDescription")
	private String statusDescription;
	/**
	 * The element type must be Parcelable, because the list is written with writeTypedList and
	 * rebuilt with FileEntriesResponseData.CREATOR.
	 */
	@SerializedName("fileEntries")
	private ArrayList<FileEntriesResponseData> fileEntries;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public CustomerOperationResponseData getCustomerOperation() {
		return customerOperation;
	}

	public void setCustomerOperation(CustomerOperationResponseData customerOperation) {
		this.customerOperation = customerOperation;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getOriginalFileName() {
		return originalFileName;
	}

	public void setOriginalFileName(String originalFileName) {
		this.originalFileName = originalFileName;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Date getUploadDate() {
		return uploadDate;
	}

	public void setUploadDate(Date uploadDate) {
		this.uploadDate = uploadDate;
	}

	public String getOperationTypeCodeHeader() {
		return operationTypeCodeHeader;
	}

	public void setOperationTypeCodeHeader(String operationTypeCodeHeader) {
		this.operationTypeCodeHeader = operationTypeCodeHeader;
	}

	public String getAccountStatusHeader() {
		return accountStatusHeader;
	}

	public void setAccountStatusHeader(String accountStatusHeader) {
		this.accountStatusHeader = accountStatusHeader;
	}

	public String getRegistryStatusHeader() {
		return registryStatusHeader;
	}

	public void setRegistryStatusHeader(String registryStatusHeader) {
		this.registryStatusHeader = registryStatusHeader;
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

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getSourceReference() {
		return sourceReference;
	}

	public void setSourceReference(String sourceReference) {
		this.sourceReference = sourceReference;
	}

	public Date getDesiredProcessingDate() {
		return desiredProcessingDate;
	}

	public void setDesiredProcessingDate(Date desiredProcessingDate) {
		this.desiredProcessingDate = desiredProcessingDate;
	}

	public String getOperationTypeHeader() {
		return operationTypeHeader;
	}

	public void setOperationTypeHeader(String operationTypeHeader) {
		this.operationTypeHeader = operationTypeHeader;
	}

	public String getInternalAccountNumber() {
		return internalAccountNumber;
	}

	public void setInternalAccountNumber(String internalAccountNumber) {
		this.internalAccountNumber = internalAccountNumber;
	}

	public String getOperationTypeCodeTrailler() {
		return operationTypeCodeTrailler;
	}

	public void setOperationTypeCodeTrailler(String operationTypeCodeTrailler) {
		this.operationTypeCodeTrailler = operationTypeCodeTrailler;
	}

	public String getRegistryStatusTrailler() {
		return registryStatusTrailler;
	}

	public void setRegistryStatusTrailler(String registryStatusTrailler) {
		this.registryStatusTrailler = registryStatusTrailler;
	}

	public BigDecimal getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(BigDecimal totalAmount) {
		this.totalAmount = totalAmount;
	}

	public int getEntryCount() {
		return entryCount;
	}

	public void setEntryCount(int entryCount) {
		this.entryCount = entryCount;
	}

	public String getOperationTypeTrailler() {
		return operationTypeTrailler;
	}

	public void setOperationTypeTrailler(String operationTypeTrailler) {
		this.operationTypeTrailler = operationTypeTrailler;
	}

	public String getStatusDescription() {
		return statusDescription;
	}

	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}

	public ArrayList<FileEntriesResponseData> getFileEntries() {
		return fileEntries;
	}

	public void setFileEntries(ArrayList<FileEntriesResponseData> fileEntries) {
		this.fileEntries = fileEntries;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(id);
		// Writes the class name first, or a null marker if customerOperation is null, so a missing
		// operation comes back as null.
		out.writeParcelable(customerOperation, flags);
		out.writeString(fileType);
		out.writeString(originalFileName);
		out.writeString(companyCode);
		out.writeString(status);
		// A null date becomes -1 and any other date becomes its getTime() value. For example, a
		// date 1000 ms after the epoch is written as 1000 and read back as new Date(1000).
		out.writeLong(uploadDate != null ? uploadDate.getTime() : -1);
		out.writeString(operationTypeCodeHeader);
		out.writeString(accountStatusHeader);
		out.writeString(registryStatusHeader);
		out.writeString(nibBankCode);
		out.writeString(nibBranchCode);
		out.writeString(nibAccountNumber);
		out.writeString(nibCheckDigit);
		out.writeString(currency);
		out.writeString(sourceReference);
		// Uses the same encoding as uploadDate. The constructor reads this long right after
		// sourceReference, which matches the write order.
		out.writeLong(desiredProcessingDate != null ? desiredProcessingDate.getTime() : -1);
		out.writeString(operationTypeHeader);
		out.writeString(internalAccountNumber);
		out.writeString(operationTypeCodeTrailler);
		out.writeString(registryStatusTrailler);
		// writeSerializable writes a null marker for a null total, so readSerializable returns
		// null in that case.
		out.writeSerializable(totalAmount);
		out.writeInt(entryCount);
		out.writeString(operationTypeTrailler);
		out.writeString(statusDescription);
		// Writes the entry count, or -1 for a null list, followed by each entry's own
		// writeToParcel output.
		out.writeTypedList(fileEntries);
	}

	/**
	 * No-argument constructor for Gson and for code that builds the object and fills it through
	 * setters.
	 */
	public BatchFileSubmissionResponseData() {
	}

	protected BatchFileSubmissionResponseData(Parcel in) {
		id = in.readLong();
		// The CustomerOperationResponseData class loader is passed so readParcelable can map the
		// stored class name to that class's CREATOR.
		customerOperation = in.readParcelable(CustomerOperationResponseData.class.getClassLoader());
		fileType = in.readString();
		originalFileName=in.readString();
		companyCode = in.readString();
		status = in.readString();
		// -1 marks a null date
		long uploadTime = in.readLong();
		uploadDate = (uploadTime != -1) ? new Date(uploadTime) : null;
		operationTypeCodeHeader = in.readString();
		accountStatusHeader = in.readString();
		registryStatusHeader = in.readString();
		nibBankCode = in.readString();
		nibBranchCode = in.readString();
		nibAccountNumber = in.readString();
		nibCheckDigit = in.readString();
		currency = in.readString();
		sourceReference = in.readString();
		// Decoded like uploadDate: any value other than -1 becomes a Date with that many
		// milliseconds.
		long desiredProcessingTime = in.readLong();
		desiredProcessingDate = (desiredProcessingTime != -1) ? new Date(desiredProcessingTime) : null;
		operationTypeHeader = in.readString();
		internalAccountNumber = in.readString();
		operationTypeCodeTrailler = in.readString();
		registryStatusTrailler = in.readString();
		// readSerializable returns Object. The cast holds because writeToParcel put a BigDecimal,
		// or null, at this position.
		totalAmount = (BigDecimal) in.readSerializable();
		entryCount = in.readInt();
		operationTypeTrailler = in.readString();
		statusDescription = in.readString();
		// Returns null if writeToParcel wrote a null fileEntries list, otherwise a new ArrayList
		// built one element at a time.
		fileEntries = in.createTypedArrayList(FileEntriesResponseData.CREATOR);
	}
}
