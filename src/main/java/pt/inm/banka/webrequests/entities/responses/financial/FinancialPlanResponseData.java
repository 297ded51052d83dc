/*
 * Holds one financial-plan record, made of an amortization number, period and maturity dates, a
 * situation, capital, interest, tax, bonus and net amounts, standardization codes and totals. Gson
 * maps it from JSON through SerializedName, and it is passed between Android components as a
 * Parcelable. It has 29 fields: 8 strings, 5 dates and 16 BigDecimal amounts. writeToParcel and
 * the Parcel constructor walk those fields in one fixed order with a matching call for each type,
 * and CREATOR rebuilds an object by running that constructor against the Parcel.
 */
package pt.inm.banka.webrequests.entities.responses.financial;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;

import com.google.gson.annotations.SerializedName;

public class FinancialPlanResponseData implements Parcelable {

    /**
     * Every SerializedName value here repeats its field name, so the Gson keys stay fixed if a
     * field is renamed. numbAmortization is a String, so its value is kept as text and not
     * converted to a number.
     */
    @SerializedName("numbAmortization")
    private String numbAmortization;

    /**
     * Gson parses Date fields with the date handling of the Gson instance in use, and in the
     * Parcel these fields shrink to epoch milliseconds.
     */
    @SerializedName("initPeriod")
    private Date initPeriod;

    @SerializedName("endPeriod")
    private Date endPeriod;

    @SerializedName("maturityExpiration")
    private Date maturityExpiration;

    /**
     * Amounts use BigDecimal, so a value such as 1234.56 is held exactly in decimal, with none of
     * the binary rounding a double would bring.
     */
    @SerializedName("valueAmortizationRent")
    private BigDecimal valueAmortizationRent;

    @SerializedName("situation")
    private String situation;

    @SerializedName("situationDate")
    private Date situationDate;

    @SerializedName("balance")
    private BigDecimal balance;

    @SerializedName("capitalValue")
    private BigDecimal capitalValue;

    @SerializedName("interestValue")
    private BigDecimal interestValue;

    @SerializedName("capitalDebt")
    private BigDecimal capitalDebt;

    @SerializedName("description")
    private String description;

    @SerializedName("recordType")
    private String recordType;

    @SerializedName("taxWithoutInterest")
    private BigDecimal taxWithoutInterest;

    @SerializedName("nominalTax")
    private BigDecimal nominalTax;

    @SerializedName("taxStampWithoutInterest")
    private BigDecimal taxStampWithoutInterest;

    @SerializedName("bonusValue")
    private BigDecimal bonusValue;

    @SerializedName("liquidInterest")
    private BigDecimal liquidInterest;

    @SerializedName("liquidRent")
    private BigDecimal liquidRent;

    @SerializedName("interestStatus")
    private String interestStatus;

    @SerializedName("description2")
    private String description2;

    @SerializedName("expirationInterest")
    private Date expirationInterest;

    @SerializedName("numbStandardizationOperation")
    private String numbStandardizationOperation;

    @SerializedName("standardizationSegment")
    private String standardizationSegment;

    @SerializedName("totalTax")
    private BigDecimal totalTax;

    @SerializedName("totalCommissions")
    private BigDecimal totalCommissions;

    @SerializedName("totalExpenses")
    private BigDecimal totalExpenses;

    @SerializedName("totalDebits")
    private BigDecimal totalDebits;

    @SerializedName("valueOfInterest")
    private BigDecimal valueOfInterest;

    /**
     * The accessors below read and write fields directly with no checks, so null, negative or zero
     * values pass through as given.
     */
    public String getNumbAmortization() {
        return numbAmortization;
    }

    public void setNumbAmortization(String numbAmortization) {
        this.numbAmortization = numbAmortization;
    }

    public Date getInitPeriod() {
        return initPeriod;
    }

    public void setInitPeriod(Date initPeriod) {
        this.initPeriod = initPeriod;
    }

    public Date getEndPeriod() {
        return endPeriod;
    }

    public void setEndPeriod(Date endPeriod) {
        this.endPeriod = endPeriod;
    }

    public Date getMaturityExpiration() {
        return maturityExpiration;
    }

    public void setMaturityExpiration(Date maturityExpiration) {
        this.maturityExpiration = maturityExpiration;
    }

    public BigDecimal getValueAmortizationRent() {
        return valueAmortizationRent;
    }

    public void setValueAmortizationRent(BigDecimal valueAmortizationRent) {
        this.valueAmortizationRent = valueAmortizationRent;
    }

    public String getSituation() {
        return situation;
    }

    public void setSituation(String situation) {
        this.situation = situation;
    }

    public Date getSituationDate() {
        return situationDate;
    }

    public void setSituationDate(Date situationDate) {
        this.situationDate = situationDate;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public BigDecimal getCapitalValue() {
        return capitalValue;
    }

    public void setCapitalValue(BigDecimal capitalValue) {
        this.capitalValue = capitalValue;
    }

    public BigDecimal getInterestValue() {
        return interestValue;
    }

    public void setInterestValue(BigDecimal interestValue) {
        this.interestValue = interestValue;
    }

    public BigDecimal getCapitalDebt() {
        return capitalDebt;
    }

    public void setCapitalDebt(BigDecimal capitalDebt) {
        this.capitalDebt = capitalDebt;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public BigDecimal getTaxWithoutInterest() {
        return taxWithoutInterest;
    }

    public void setTaxWithoutInterest(BigDecimal taxWithoutInterest) {
        this.taxWithoutInterest = taxWithoutInterest;
    }

    public BigDecimal getNominalTax() {
        return nominalTax;
    }

    public void setNominalTax(BigDecimal nominalTax) {
        this.nominalTax = nominalTax;
    }

    public BigDecimal getTaxStampWithoutInterest() {
        return taxStampWithoutInterest;
    }

    public void setTaxStampWithoutInterest(BigDecimal taxStampWithoutInterest) {
        this.taxStampWithoutInterest = taxStampWithoutInterest;
    }

    public BigDecimal getBonusValue() {
        return bonusValue;
    }

    public void setBonusValue(BigDecimal bonusValue) {
        this.bonusValue = bonusValue;
    }

    public BigDecimal getLiquidInterest() {
        return liquidInterest;
    }

    public void setLiquidInterest(BigDecimal liquidInterest) {
        this.liquidInterest = liquidInterest;
    }

    public BigDecimal getLiquidRent() {
        return liquidRent;
    }

    public void setLiquidRent(BigDecimal liquidRent) {
        this.liquidRent = liquidRent;
    }

    public String getInterestStatus() {
        return interestStatus;
    }

    public void setInterestStatus(String interestStatus) {
        this.interestStatus = interestStatus;
    }

    public String getDescription2() {
        return description2;
    }

    public void setDescription2(String description2) {
        this.description2 = description2;
    }

    public Date getExpirationInterest() {
        return expirationInterest;
    }

    public void setExpirationInterest(Date expirationInterest) {
        this.expirationInterest = expirationInterest;
    }

    public String getNumbStandardizationOperation() {
        return numbStandardizationOperation;
    }

    public void setNumbStandardizationOperation(String numbStandardizationOperation) {
        this.numbStandardizationOperation = numbStandardizationOperation;
    }

    public String getStandardizationSegment() {
        return standardizationSegment;
    }

    public void setStandardizationSegment(String standardizationSegment) {
        this.standardizationSegment = standardizationSegment;
    }

    public BigDecimal getTotalTax() {
        return totalTax;
    }

    public void setTotalTax(BigDecimal totalTax) {
        this.totalTax = totalTax;
    }

    public BigDecimal getTotalCommissions() {
        return totalCommissions;
    }

    public void setTotalCommissions(BigDecimal totalCommissions) {
        this.totalCommissions = totalCommissions;
    }

    public BigDecimal getTotalExpenses() {
        return totalExpenses;
    }

    public void setTotalExpenses(BigDecimal totalExpenses) {
        this.totalExpenses = totalExpenses;
    }

    public BigDecimal getTotalDebits() {
        return totalDebits;
    }

    public void setTotalDebits(BigDecimal totalDebits) {
        this.totalDebits = totalDebits;
    }

    public BigDecimal getValueOfInterest() {
        return valueOfInterest;
    }

    public void setValueOfInterest(BigDecimal valueOfInterest) {
        this.valueOfInterest = valueOfInterest;
    }

    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.numbAmortization);
        // Dates are stored as epoch milliseconds, with -1 standing for null. An initPeriod of new
        // Date(1000) writes 1000 and the constructor rebuilds new Date(1000), while a null
        // initPeriod writes -1 and is read back as null.
        dest.writeLong(this.initPeriod != null ? this.initPeriod.getTime() : -1);
        dest.writeLong(this.endPeriod != null ? this.endPeriod.getTime() : -1);
        dest.writeLong(this.maturityExpiration != null ? this.maturityExpiration.getTime() : -1);
        // writeSerializable stores the BigDecimal through Java serialization and keeps its scale,
        // so 120.50 returns as 120.50 and still compares equal; a null amount is written as a null
        // marker and read back as null.
        dest.writeSerializable(this.valueAmortizationRent);
        // writeString accepts null and the matching readString returns null, so null text needs no
        // sentinel, unlike the dates.
        dest.writeString(this.situation);
        dest.writeLong(this.situationDate != null ? this.situationDate.getTime() : -1);
        dest.writeSerializable(this.balance);
        dest.writeSerializable(this.capitalValue);
        dest.writeSerializable(this.interestValue);
        dest.writeSerializable(this.capitalDebt);
        dest.writeString(this.description);
        dest.writeString(this.recordType);
        dest.writeSerializable(this.taxWithoutInterest);
        dest.writeSerializable(this.nominalTax);
        dest.writeSerializable(this.taxStampWithoutInterest);
        dest.writeSerializable(this.bonusValue);
        dest.writeSerializable(this.liquidInterest);
        dest.writeSerializable(this.liquidRent);
        dest.writeString(this.interestStatus);
        dest.writeString(this.description2);
        // expirationInterest follows the same -1 convention as the other four dates and sits
        // between description2 and the standardization codes.
        dest.writeLong(this.expirationInterest != null ? this.expirationInterest.getTime() : -1);
        dest.writeString(this.numbStandardizationOperation);
        dest.writeString(this.standardizationSegment);
        // The five totals close the stream, so they must also be the last five reads in the
        // constructor.
        dest.writeSerializable(this.totalTax);
        dest.writeSerializable(this.totalCommissions);
        dest.writeSerializable(this.totalExpenses);
        dest.writeSerializable(this.totalDebits);
        dest.writeSerializable(this.valueOfInterest);
    }

    /**
     * This public no-argument constructor is kept because declaring the Parcel constructor removes
     * Java's implicit default; Gson uses a no-argument constructor when one exists, and callers
     * can create an empty object and fill it through setters.
     */
    public FinancialPlanResponseData() {
    }

    /**
     * Rebuilds the object by reading the Parcel in the same sequence writeToParcel used: one
     * string, three dates, an amount, a string, a date, and so on. Each read consumes exactly the
     * bytes its matching write produced, so a mismatch in type or order corrupts every field that
     * follows.
     */
    protected FinancialPlanResponseData(Parcel in) {
        this.numbAmortization = in.readString();
        // Reading into a long first lets the -1 sentinel be checked before a Date is created, so a
        // null field stays null.
        long tmpInitPeriod = in.readLong();
        this.initPeriod = tmpInitPeriod == -1 ? null : new Date(tmpInitPeriod);
        long tmpEndPeriod = in.readLong();
        this.endPeriod = tmpEndPeriod == -1 ? null : new Date(tmpEndPeriod);
        long tmpMaturityExpiration = in.readLong();
        this.maturityExpiration = tmpMaturityExpiration == -1 ? null : new Date(tmpMaturityExpiration);
        // readSerializable returns Serializable, hence the cast, and it yields null when
        // writeToParcel wrote a null amount.
        this.valueAmortizationRent = (BigDecimal) in.readSerializable();
        this.situation = in.readString();
        long tmpSituationDate = in.readLong();
        this.situationDate = tmpSituationDate == -1 ? null : new Date(tmpSituationDate);
        this.balance = (BigDecimal) in.readSerializable();
        this.capitalValue = (BigDecimal) in.readSerializable();
        this.interestValue = (BigDecimal) in.readSerializable();
        this.capitalDebt = (BigDecimal) in.readSerializable();
        this.description = in.readString();
        this.recordType = in.readString();
        this.taxWithoutInterest = (BigDecimal) in.readSerializable();
        this.nominalTax = (BigDecimal) in.readSerializable();
        this.taxStampWithoutInterest = (BigDecimal) in.readSerializable();
        this.bonusValue = (BigDecimal) in.readSerializable();
        this.liquidInterest = (BigDecimal) in.readSerializable();
        this.liquidRent = (BigDecimal) in.readSerializable();
        this.interestStatus = in.readString();
        this.description2 = in.readString();
        long tmpExpirationInterest = in.readLong();
        this.expirationInterest = tmpExpirationInterest == -1 ? null : new Date(tmpExpirationInterest);
        this.numbStandardizationOperation = in.readString();
        this.standardizationSegment = in.readString();
        this.totalTax = (BigDecimal) in.readSerializable();
        this.totalCommissions = (BigDecimal) in.readSerializable();
        this.totalExpenses = (BigDecimal) in.readSerializable();
        this.totalDebits = (BigDecimal) in.readSerializable();
        this.valueOfInterest = (BigDecimal) in.readSerializable();
    }

    /**
     * Android looks up this public static CREATOR by name to unparcel instances. createFromParcel
     * delegates to the protected Parcel constructor, and newArray supplies typed arrays for
     * parcelled arrays of this class.
     */
    public static final Parcelable.Creator<FinancialPlanResponseData> CREATOR = new Parcelable.Creator<FinancialPlanResponseData>() {
        @Override
        public FinancialPlanResponseData createFromParcel(Parcel source) {
            return new FinancialPlanResponseData(source);
        }

        @Override
        public FinancialPlanResponseData[] newArray(int size) {
            // The elements start as null, and the caller fills the array.
            return new FinancialPlanResponseData[size];
        }
    };
}
