/*
 * Describes one operation involved in signing: origin account, destination, amount, operation
 * type, creation date, dependency flags, the signer weight list, outcome fields and beneficiary
 * details. Most fields have only getters; the three setters cover the origin account number, the
 * origin balance and the batch file submission. writeToParcel and the Parcel constructor mirror
 * each other field for field, nesting MoneyResponseData, BatchFileSubmissionResponseData and a
 * typed list of SignatureWeightResponseData. Any field change must therefore be made in both
 * methods at the same position.
 */
package pt.inm.banka.webrequests.entities.responses.signatures;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import pt.inm.banka.webrequests.entities.responses.integratedposition.MoneyResponseData;

public class SignatureResponseData implements Parcelable {

  /**
   * id is a primitive that defaults to 0, while signatureId is a boxed Long that can be null and
   * is parcelled with writeValue.
   */
  private long id;
  private long originAccountId;
  private String originAccountDescription;
  private String originAccountNumber;
  private String originIban;
  private BigDecimal originAccountBalance;
  private String destinationAccountDescription;
  private MoneyResponseData amount;
  private long operationTypeId;
  private String typeDescription;
  private Date createDate;
  private boolean dependentOnMe;
  private boolean dependentOnOthers;
  private String channel;
  /**
   * Each entry holds one signer's name, weight, sign date and whether that signer is the current
   * user.
   */
  private ArrayList<SignatureWeightResponseData> signatureList;
  private boolean successful;
  private boolean executed;
  private String errorCode;
  private String errorMessage;
  private Long signatureId;
  private BatchFileSubmissionResponseData batchFileSubmission;
  private String beneficiaryIban;
  private String beneficiaryName;
  private String beneficiaryBank;
  private String swift;
  private String operationDescription;

    public String getOperationDescription() {
        return operationDescription;
    }

    public Long getSignatureId() {
    return signatureId;
  }

  public long getId() {
    return id;
  }

  public long getOriginAccountId() {
    return originAccountId;
  }

  public String getOriginAccountDescription() {
    return originAccountDescription;
  }

  public String getDestinationAccountDescription() {
    return destinationAccountDescription;
  }

  public MoneyResponseData getAmount() {
    return amount;
  }

  public long getOperationTypeId() {
    return operationTypeId;
  }

  public String getTypeDescription() {
    return typeDescription;
  }

  public Date getCreateDate() {
    return createDate;
  }

  public String getOriginAccountNumber() {
    return originAccountNumber;
  }

  public boolean isSuccessful() {
    return successful;
  }

  public String getErrorCode() {
    return errorCode;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  public void setOriginAccountNumber(String originAccountNumber) {
    this.originAccountNumber = originAccountNumber;
  }

  public boolean isExecuted() {
    return executed;
  }

  public ArrayList<SignatureWeightResponseData> getSignatureList() {
    return signatureList;
  }

    public SignatureResponseData () {
    }

  public boolean isDependentOnMe() {
    return dependentOnMe;
  }

  public boolean isDependentOnOthers() {
    return dependentOnOthers;
  }

  public BigDecimal getOriginAccountBalance() {
    return originAccountBalance;
  }

  public void setOriginAccountBalance(BigDecimal originAccountBalance) {
    this.originAccountBalance = originAccountBalance;
  }

    public BatchFileSubmissionResponseData getBatchFileSubmission() {
        return batchFileSubmission;
    }

    public void setBatchFileSubmission(BatchFileSubmissionResponseData batchFileSubmission) {
        this.batchFileSubmission = batchFileSubmission;
    }

  public String getOriginIban() {
    return originIban;
  }

    public String getChannel() {
        return channel;
    }

    public String getBeneficiaryIban() {
        return beneficiaryIban;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public String getBeneficiaryBank() {
        return beneficiaryBank;
    }

    public String getSwift() {
        return swift;
    }

    /**
     * Parcelable Magic Code
     */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.originAccountId);
        dest.writeString(this.originAccountDescription);
        dest.writeString(this.originAccountNumber);
        dest.writeString(this.originIban);
        // The balance goes through Serializable so that a null balance is preserved.
        dest.writeSerializable(this.originAccountBalance);
        dest.writeString(this.destinationAccountDescription);
        // amount is nested as a Parcelable with its class name, and the constructor reads it back
        // using MoneyResponseData's class loader.
        dest.writeParcelable(this.amount, flags);
        dest.writeLong(this.operationTypeId);
        dest.writeString(this.typeDescription);
        // A Date is flattened to epoch milliseconds, with -1 standing for null. For example, a
        // null createDate writes -1 and the constructor turns -1 back into null, while 1000
        // becomes new Date(1000).
        dest.writeLong(this.createDate != null ? this.createDate.getTime() : -1);
        dest.writeByte(this.dependentOnMe ? (byte) 1 : (byte) 0);
        dest.writeByte(this.dependentOnOthers ? (byte) 1 : (byte) 0);
        dest.writeString(this.channel);
        // writeTypedList writes the size and then each element without class names, which is why
        // the reader must name SignatureWeightResponseData.CREATOR explicitly.
        dest.writeTypedList(this.signatureList);
        dest.writeByte(this.successful ? (byte) 1 : (byte) 0);
        dest.writeByte(this.executed ? (byte) 1 : (byte) 0);
        dest.writeString(this.errorCode);
        dest.writeString(this.errorMessage);
        // writeValue is used in place of writeLong because signatureId may be null; a type tag
        // comes before the value.
        dest.writeValue(this.signatureId);
        dest.writeParcelable(this.batchFileSubmission, flags);
        dest.writeString(this.beneficiaryIban);
        dest.writeString(this.beneficiaryName);
        dest.writeString(this.beneficiaryBank);
        dest.writeString(this.swift);
        dest.writeString(this.operationDescription);
    }

    protected SignatureResponseData(Parcel in) {
        this.id = in.readLong();
        this.originAccountId = in.readLong();
        this.originAccountDescription = in.readString();
        this.originAccountNumber = in.readString();
        this.originIban = in.readString();
        this.originAccountBalance = (BigDecimal) in.readSerializable();
        this.destinationAccountDescription = in.readString();
        this.amount = in.readParcelable(MoneyResponseData.class.getClassLoader());
        this.operationTypeId = in.readLong();
        this.typeDescription = in.readString();
        // The raw milliseconds are read into a temporary first so the -1 marker can be checked
        // before a Date is built.
        long tmpCreateDate = in.readLong();
        this.createDate = tmpCreateDate == -1 ? null : new Date(tmpCreateDate);
        this.dependentOnMe = in.readByte() != 0;
        this.dependentOnOthers = in.readByte() != 0;
        this.channel = in.readString();
        this.signatureList = in.createTypedArrayList(SignatureWeightResponseData.CREATOR);
        this.successful = in.readByte() != 0;
        this.executed = in.readByte() != 0;
        this.errorCode = in.readString();
        this.errorMessage = in.readString();
        // The cast back to Long matches the writeValue call in writeToParcel; a null written there
        // comes back as null here.
        this.signatureId = (Long) in.readValue(Long.class.getClassLoader());
        this.batchFileSubmission = in.readParcelable(BatchFileSubmissionResponseData.class.getClassLoader());
        this.beneficiaryIban = in.readString();
        this.beneficiaryName = in.readString();
        this.beneficiaryBank = in.readString();
        this.swift = in.readString();
        this.operationDescription = in.readString();
    }

    /**
     * ListSignatureResponseData uses this creator directly, and readParcelable and Android find it
     * by name, so it must stay public, static, final and named CREATOR.
     */
    public static final Parcelable.Creator<SignatureResponseData> CREATOR = new Parcelable.Creator<SignatureResponseData>() {
        @Override
        public SignatureResponseData createFromParcel(Parcel source) {
            return new SignatureResponseData(source);
        }

        @Override
        public SignatureResponseData[] newArray(int size) {
            return new SignatureResponseData[size];
        }
    };
}
