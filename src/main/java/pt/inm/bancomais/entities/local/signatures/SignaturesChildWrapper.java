/*
 * Models one operation inside an account: origin and destination accounts, amount and balance,
 * currency, date, two status ids, the weights of its signatures and optional batch file data, plus
 * flags such as checked, executed and signed by me. The constructor fills the core operation
 * fields. Channel, operation type and description, beneficiary name, error message, type
 * description, batch data and every boolean flag keep their defaults until set. The object travels
 * as a Parcel, with writeToParcel and the Parcel constructor sharing one field order, and
 * SignaturesListEntityWrapper carries lists of it the same way.
 */
package pt.inm.bancomais.entities.local.signatures;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import pt.inm.banka.webrequests.entities.responses.signatures.BatchFileSubmissionResponseData;
import pt.inm.banka.webrequests.entities.responses.signatures.SignatureWeightResponseData;

public class SignaturesChildWrapper implements Parcelable {

    private String canal;
    private int operationTypeId;
    private String operationDescription;
    private long accountId;
    private long signatureId;
    private String typology;

    private String nameBeneficiary;
    private String originAccount;
    /**
     * Read and written through getOriginAccountNumber and setOriginAccountNumber; the
     * constructor's didOriginAccount argument lands here.
     */
    private String didOriginAccount;
    private String destinationAccount;
    /**
     * amount and originAccountBalance go through the parcel as Serializable objects, so null
     * values survive the round trip.
     */
    private BigDecimal amount;
    private BigDecimal originAccountBalance;
    private String currency;
    private int firstStatusId;
    private int secondStatusId;
    private String errorMessage;
    /**
     * May be null; the parcel encodes null as the sentinel -1.
     */
    private Date date;
    private boolean isFileSignature;

    /**
     * These flags are not constructor arguments and start false; each crosses the parcel as one
     * byte.
     */
    private boolean checked;
    private boolean isSignedByMe;
    private boolean isExecuted;
    private boolean dependentOnMe;
    private boolean dependentOnOthers;
    private String typeDescription;


    private ArrayList<SignatureWeightResponseData> signatureList;
    private BatchFileSubmissionResponseData batchFileSubmissionResponseData;


    public String getOperationDescription() {
        return operationDescription;
    }

    public void setOperationDescription(String operationDescription) {
        this.operationDescription = operationDescription;
    }

    public void setCanal(String canal) {
        this.canal = canal;
    }

    public void setNameBeneficiary(String nameBeneficiary) {
        this.nameBeneficiary = nameBeneficiary;
    }

    public String getCanal() {
        return canal;
    }

    public String getNameBeneficiary() {
        return nameBeneficiary;
    }

    public BatchFileSubmissionResponseData getBatchFileSubmissionResponseData() {
        return batchFileSubmissionResponseData;
    }

    public String getTypeDescription() {
        return typeDescription;
    }

    public void setTypeDescription(String typeDescription) {
        this.typeDescription = typeDescription;
    }

    public void setOperationTypeId(int operationTypeId) {
        this.operationTypeId = operationTypeId;
    }

    public int getOperationTypeId() {

        return operationTypeId;
    }

    /**
     * Sets the thirteen core fields, and every other field keeps its Java default (null, 0 or
     * false) until its setter runs. originAccountBalance comes before amount in the argument list,
     * and both are BigDecimal, so swapping them still compiles.
     */
    public SignaturesChildWrapper(long accountId, long signatureId, String typology, String originAccount, String didOriginAccount,
                                  String destinationAccount, BigDecimal originAccountBalance, BigDecimal amount, String currency, Date date,
                                  int firstStatusId, int secondStatusId, ArrayList<SignatureWeightResponseData> signatureList){
        this.typology = typology;
        this.originAccount = originAccount;
        this.destinationAccount = destinationAccount;
        this.amount = amount;
        this.firstStatusId = firstStatusId;
        this.secondStatusId = secondStatusId;
        this.date = date;
        this.currency = currency;
        this.accountId = accountId;
        this.didOriginAccount = didOriginAccount;
        this.signatureId = signatureId;
        this.originAccountBalance = originAccountBalance;
        this.signatureList = signatureList;
    }

    public String getTypology() {
        return typology;
    }

    public String getOriginAccount() {
        return originAccount;
    }

    public String getDestinationAccount() {
        return destinationAccount;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public int getFirstStatusId() {
        return firstStatusId;
    }

    public int getSecondStatusId() {
        return secondStatusId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public Date getDate() {
        return date;
    }

    public String getCurrency() {
        return currency;
    }




    public boolean isFileSignature() {
        return isFileSignature;
    }

    public void setFileSignature(boolean fileSignature) {
        isFileSignature = fileSignature;
    }





    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    /**
     * Returns didOriginAccount, not originAccount; the two are separate fields filled from
     * separate constructor arguments.
     */
    public String getOriginAccountNumber() {
        return didOriginAccount;
    }

    public void setOriginAccountNumber(String originAccountNumber) {
        this.didOriginAccount = originAccountNumber;
    }

    public long getSignatureId() {
        return signatureId;
    }

    public void setSignatureId(long signatureId) {
        this.signatureId = signatureId;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }




    public boolean isExecuted() {
        return isExecuted;
    }

    public void setExecuted(boolean executed) {
        isExecuted = executed;
    }




    public boolean isDependentOnMe() {
        return dependentOnMe;
    }

    public void setDependentOnMe(boolean dependentOnMe) {
        this.dependentOnMe = dependentOnMe;
    }

    public boolean isDependentOnOthers() {
        return dependentOnOthers;
    }

    public void setDependentOnOthers(boolean dependentOnOthers) {
        this.dependentOnOthers = dependentOnOthers;
    }

    public BigDecimal getOriginAccountBalance() {
        return originAccountBalance;
    }

    public void setOriginAccountBalance(BigDecimal originAccountBalance) {
        this.originAccountBalance = originAccountBalance;
    }

    public ArrayList<SignatureWeightResponseData> getSignatureList() {
        return signatureList;
    }

    public void setSignatureList(ArrayList<SignatureWeightResponseData> signatureList) {
        this.signatureList = signatureList;
    }

    public boolean isSignedByMe() {
        return isSignedByMe;
    }

    public void setSignedByMe(boolean signedByMe) {
        isSignedByMe = signedByMe;
    }

    /**
     * The batch data has no constructor argument and may stay null, which the parcel carries
     * through.
     */
    public void setBatchFileSubmissionResponseData(BatchFileSubmissionResponseData batchFileSubmissionResponseData) {
        this.batchFileSubmissionResponseData = batchFileSubmissionResponseData;
    }


    public void setSecondStatusId(int secondStatusId){
        this.secondStatusId = secondStatusId;
    }

    public void setFirstStatusId(int firstStatusId){
        this.firstStatusId = firstStatusId;
    }

    public void setDate(Date date){
        this.date = date;
    }

    public void setCurrency(String currency){
        this.currency = currency;
    }
    public void setAmount(BigDecimal amount){
        this.amount =amount;
    }


    public void setDestinationAccount(String destinationAccount){
        this.destinationAccount = destinationAccount;
    }

    public void setOriginAccount(String originAccount){
        this.originAccount = originAccount;
    }

    public void setTypology(String typology){
        this.typology = typology;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.canal);
        dest.writeInt(this.operationTypeId);
        dest.writeLong(this.accountId);
        dest.writeLong(this.signatureId);
        dest.writeString(this.typology);
        dest.writeString(this.nameBeneficiary);
        dest.writeString(this.originAccount);
        dest.writeString(this.didOriginAccount);
        dest.writeString(this.destinationAccount);
        dest.writeSerializable(this.amount);
        dest.writeSerializable(this.originAccountBalance);
        dest.writeString(this.currency);
        // Stores the date as epoch milliseconds, with -1 standing for null. For example, a null
        // date writes -1 and reads back as null, while a date at 1000 ms reads back as new
        // Date(1000). A Date whose time is exactly -1 ms also reads back as null.
        dest.writeLong(this.date != null ? this.date.getTime() : -1);
        dest.writeInt(this.firstStatusId);
        dest.writeInt(this.secondStatusId);
        // Each boolean becomes one byte, 1 for true and 0 for false.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFileSignature ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isExecuted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.dependentOnMe ? (byte) 1 : (byte) 0);
        dest.writeByte(this.dependentOnOthers ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSignedByMe ? (byte) 1 : (byte) 0);
        dest.writeString(this.errorMessage);
        dest.writeString(this.operationDescription);
        // writeTypedList needs SignatureWeightResponseData to be Parcelable, and the reader
        // rebuilds each element with that type's CREATOR. A null list is written as -1 and reads
        // back as null.
        dest.writeTypedList(this.signatureList);
        dest.writeString(this.typeDescription);
        // writeParcelable records the object's class name before its contents, which is why the
        // reader passes a class loader to readParcelable. A null value reads back as null.
        dest.writeParcelable(this.batchFileSubmissionResponseData, flags);
    }

    /**
     * Rebuilds the object from a parcel made by writeToParcel, mirroring its read order field for
     * field.
     */
    protected SignaturesChildWrapper(Parcel in) {

        this.canal= in.readString();
        this.operationTypeId = in.readInt();
        this.accountId = in.readLong();
        this.signatureId = in.readLong();
        this.typology = in.readString();
        this.nameBeneficiary = in.readString();
        this.originAccount = in.readString();
        this.didOriginAccount = in.readString();
        this.destinationAccount = in.readString();
        this.amount = (BigDecimal) in.readSerializable();
        this.originAccountBalance = (BigDecimal) in.readSerializable();
        this.currency = in.readString();
        long tmpDate = in.readLong();
        // Maps the -1 sentinel back to null; any other value is wrapped in a new Date.
        this.date = tmpDate == -1 ? null : new Date(tmpDate);
        this.firstStatusId = in.readInt();
        this.secondStatusId = in.readInt();
        // Any nonzero byte counts as true.
        this.checked = in.readByte() != 0;
        this.isFileSignature = in.readByte() != 0;
        this.isExecuted = in.readByte() != 0;
        this.dependentOnMe = in.readByte() != 0;
        this.dependentOnOthers = in.readByte() != 0;
        this.isSignedByMe = in.readByte() != 0;
        this.errorMessage = in.readString();
        this.operationDescription = in.readString();
        this.signatureList = in.createTypedArrayList(SignatureWeightResponseData.CREATOR);
        this.typeDescription = in.readString();
        this.batchFileSubmissionResponseData = in.readParcelable(BatchFileSubmissionResponseData.class.getClassLoader());
    }

    /**
     * Android needs this to recreate instances; createFromParcel uses the protected constructor
     * and newArray returns an array of nulls.
     */
    public static final Creator<SignaturesChildWrapper> CREATOR = new Creator<SignaturesChildWrapper>() {
        @Override
        public SignaturesChildWrapper createFromParcel(Parcel source) {
            return new SignaturesChildWrapper(source);
        }

        @Override
        public SignaturesChildWrapper[] newArray(int size) {
            return new SignaturesChildWrapper[size];
        }
    };
}
