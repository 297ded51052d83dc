/*
 * Models the fields shared by payment results: Gson fills them from JSON, and Android components
 * pass them to each other as a Parcelable. The amount is kept untyped because the server may send
 * either a plain number or an object holding an amount and a currency. getAmount and getCurrency
 * turn both shapes into one answer, and getCurrency falls back to the nested object only when no
 * top-level currency came. writeToParcel and the Parcel constructor share one fixed field order,
 * and subclasses append their own fields after calling the parent's versions, so the whole
 * hierarchy depends on that order.
 */
package pt.inm.banka.webrequests.entities.responses.payments.mz_services.sysapp;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

@SuppressWarnings("unused")
public class SysappCommonResponseData implements Parcelable{

    /**
     * The same key names the top-level amount and the amount inside a nested amount object, so one
     * constant serves both the annotation and the lookup in getAmount.
     */
    private static final String AMOUNT_FIELD = "amount";
    /**
     * Names the top-level currency and the currency inside a nested amount object, and getCurrency
     * reads both.
     */
    private static final String CURRENCY_FIELD = "currency";

    @SerializedName("creationDate")
    private Date creationDate;

    @SerializedName("stateDate")
    private Date stateDate;

    /**
     * Declared as Object so Gson can store either a number or, for a JSON object, a LinkedTreeMap,
     * while setAmount stores a BigDecimal here.
     */
    @SerializedName(AMOUNT_FIELD)
    private Object amount;

    @SerializedName("operationId")
    private long operationId;

    @SerializedName("paymentsOperator")
    private PaymentsOperatorResponseData paymentsOperator;

    @SerializedName("accountDescription")
    private String accountDescription;

    @SerializedName("clientAccountNumber")
    private String clientAccountNumber;

    @SerializedName(CURRENCY_FIELD)
    private String currency;

    @SerializedName("reference")
    private String reference;

    @SerializedName("numeroOperacaoBM")
    private String bMOperationNumber;



    /********************************************************************
     * Public methods
     *******************************************************************/

    public SysappCommonResponseData() {
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public Date getStateDate() {
        return stateDate;
    }

    public void setStateDate(Date stateDate) {
        this.stateDate = stateDate;
    }

    /**
     * Normalises both amount shapes to a BigDecimal through their string form, and null stays
     * null. For a nested {"amount": 12.5} the map yields 12.5, whose string "12.5" parses to 12.5.
     * A nested object without an amount key gives the text "null", and that or any other
     * non-numeric text makes the BigDecimal constructor throw NumberFormatException.
     */
    public BigDecimal getAmount() {

        BigDecimal parsedValue;

        if (amount == null) {
            parsedValue = null;
        }
        else if (amount instanceof Map) {
            // The amount may come as an object holding an "amount" field
            Object rawAmountObject = ((Map) amount).get(AMOUNT_FIELD);
            parsedValue = new BigDecimal(String.valueOf(rawAmountObject));
        }
        else {
            // If it's not an object, simply parse
            parsedValue = new BigDecimal(String.valueOf(amount));
        }

        return parsedValue;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public long getOperationId() {
        return operationId;
    }

    public void setOperationId(long operationId) {
        this.operationId = operationId;
    }

    public PaymentsOperatorResponseData getPaymentsOperator() {
        return paymentsOperator;
    }

    public void setPaymentsOperator(PaymentsOperatorResponseData paymentsOperator) {
        this.paymentsOperator = paymentsOperator;
    }

    public String getAccountDescription() {
        return accountDescription;
    }

    public void setAccountDescription(String accountDescription) {
        this.accountDescription = accountDescription;
    }

    public String getClientAccountNumber() {
        return clientAccountNumber;
    }

    public void setClientAccountNumber(String clientAccountNumber) {
        this.clientAccountNumber = clientAccountNumber;
    }

    /**
     * A top-level currency wins, and otherwise the value nested in an amount object is used. If
     * that nested object has no currency key, String.valueOf returns the text "null" rather than
     * null. With neither source the result is null.
     */
    public String getCurrency() {

        String parsedCurrency = null;

        if (currency != null) {
            parsedCurrency = currency;
        }
        else if (amount instanceof Map) {
            // The currency may come inside the amount object
            parsedCurrency = String.valueOf(((Map) amount).get(CURRENCY_FIELD));
        }

        return parsedCurrency;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getbMOperationNumber() {
        return bMOperationNumber;
    }

    public void setbMOperationNumber(String bMOperationNumber) {
        this.bMOperationNumber = bMOperationNumber;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }



    /*******************************************************************
     * Parcelable stuff
     ******************************************************************/

    protected SysappCommonResponseData(Parcel in) {
        // Dates travel as epoch milliseconds with -1 standing for null, matching writeToParcel.
        long creationDateLong = in.readLong();
        creationDate = creationDateLong == -1 ? null : new Date(creationDateLong);

        long stateDateLong = in.readLong();
        stateDate = stateDateLong == -1 ? null : new Date(stateDateLong);

        // The flag written before the amount only picks the class loader handed to readValue;
        // readValue itself restores whatever type writeValue tagged.
        boolean isAmountMap = in.readByte() != 0;
        if (isAmountMap) {
            amount = in.readValue(LinkedTreeMap.class.getClassLoader());
        }
        else {
            amount = in.readValue(BigDecimal.class.getClassLoader());
        }

        // The remaining reads must follow the exact order of the writes in writeToParcel, and
        // subclasses read their own fields after this constructor returns.
        operationId = in.readLong();
        paymentsOperator = in.readParcelable(PaymentsOperatorResponseData.class.getClassLoader());
        accountDescription = in.readString();
        clientAccountNumber = in.readString();
        currency = in.readString();
        reference = in.readString();
        bMOperationNumber = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(creationDate != null ? creationDate.getTime() : -1);
        dest.writeLong(stateDate != null ? stateDate.getTime() : -1);
        // Mark if amount is a map or a BigDecimal
        dest.writeByte((byte) (amount instanceof Map ? 1 : 0));
        dest.writeValue(amount);
        dest.writeLong(operationId);
        // A null operator is written as null and comes back as null from readParcelable.
        dest.writeParcelable(paymentsOperator, flags);
        dest.writeString(accountDescription);
        dest.writeString(clientAccountNumber);
        dest.writeString(currency);
        dest.writeString(reference);
        dest.writeString(bMOperationNumber);
    }

    /**
     * Android looks up this static field to rebuild instances. Subclasses declare their own so
     * that unparcelling through them yields the subclass.
     */
    public static final Parcelable.Creator<SysappCommonResponseData> CREATOR = new Parcelable.Creator<SysappCommonResponseData>() {

        @Override
        public SysappCommonResponseData createFromParcel(Parcel in) {
            return new SysappCommonResponseData(in);
        }

        @Override
        public SysappCommonResponseData[] newArray(int size) {
            return new SysappCommonResponseData[size];
        }
    };
}
