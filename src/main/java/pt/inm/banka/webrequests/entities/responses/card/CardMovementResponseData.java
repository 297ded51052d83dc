/*
 * Carries one card movement record as plain fields with getters and setters, and flattens it into
 * an Android Parcel so it can be passed between components, for example as an element of the list
 * in ListCardMovementResponseData. writeToParcel and the protected Parcel constructor work as a
 * pair. The constructor reads values in exactly the order they were written, with no field tags,
 * so the two must change together. CREATOR is the entry point Android uses to rebuild instances
 * from a Parcel.
 */
package pt.inm.banka.webrequests.entities.responses.card;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;

public class CardMovementResponseData implements Parcelable {

    // region Properties

    private Long id;
    private Long cardId;
    private String orderNumber;

    private String description;
    private BigDecimal amount;
    private String currency;

    private Date transactionDate;
    private Date requestDateTime;

    private String terminalType;
    private String terminalLocation;

    private String transactionCode;

    private String emitter;

    // endregion

    // region Getters & Setters

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCardId() {
        return cardId;
    }

    public void setCardId(Long cardId) {
        this.cardId = cardId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Date getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(Date transactionDate) {
        this.transactionDate = transactionDate;
    }

    public Date getRequestDateTime() {
        return requestDateTime;
    }

    public void setRequestDateTime(Date requestDateTime) {
        this.requestDateTime = requestDateTime;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public String getTerminalLocation() {
        return terminalLocation;
    }

    public void setTerminalLocation(String terminalLocation) {
        this.terminalLocation = terminalLocation;
    }

    public String getTransactionCode() {
        return transactionCode;
    }

    public void setTransactionCode(String transactionCode) {
        this.transactionCode = transactionCode;
    }

    public String getEmitter() {
        return emitter;
    }

    public void setEmitter(String emitter) {
        this.emitter = emitter;
    }

    // endregion

    // region Parcelable Implementation

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag before the number, so a null id or cardId survives the
        // round trip; a plain writeLong could not represent null.
        dest.writeValue(this.id);
        dest.writeValue(this.cardId);
        dest.writeString(this.orderNumber);
        dest.writeString(this.description);
        // BigDecimal has no Parcel primitive, so it goes through Java serialization, and null is
        // allowed here.
        dest.writeSerializable(this.amount);
        dest.writeString(this.currency);
        // Dates are stored as epoch milliseconds, with -1 standing for null. For example, a null
        // transactionDate writes -1, and the constructor turns -1 back into null.
        dest.writeLong(this.transactionDate != null ? this.transactionDate.getTime() : -1);
        dest.writeLong(this.requestDateTime != null ? this.requestDateTime.getTime() : -1);
        dest.writeString(this.terminalType);
        dest.writeString(this.terminalLocation);
        dest.writeString(this.transactionCode);
        dest.writeString(this.emitter);
    }

    /**
     * Leaves every field null. All setters are public, so callers fill the fields in afterwards.
     */
    public CardMovementResponseData() {
    }

    protected CardMovementResponseData(Parcel in) {
        // Long's class loader is enough because the tagged value is a boxed Long or null.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.cardId = (Long) in.readValue(Long.class.getClassLoader());
        this.orderNumber = in.readString();
        this.description = in.readString();
        // The cast relies on the writer having put a BigDecimal, or null, in this slot.
        this.amount = (BigDecimal) in.readSerializable();
        this.currency = in.readString();
        long tmpTransactionDate = in.readLong();
        // Reverses the -1 sentinel. Any other value, for example 0, becomes a Date at that
        // millisecond.
        this.transactionDate = tmpTransactionDate == -1 ? null : new Date(tmpTransactionDate);
        long tmpRequestDateTime = in.readLong();
        this.requestDateTime = tmpRequestDateTime == -1 ? null : new Date(tmpRequestDateTime);
        this.terminalType = in.readString();
        this.terminalLocation = in.readString();
        this.transactionCode = in.readString();
        this.emitter = in.readString();
    }

    /**
     * Android looks up this exact static field name to rebuild instances. newArray only allocates
     * an empty array of the requested size.
     */
    public static final Creator<CardMovementResponseData> CREATOR = new Creator<CardMovementResponseData>() {
        @Override
        public CardMovementResponseData createFromParcel(Parcel source) {
            return new CardMovementResponseData(source);
        }

        @Override
        public CardMovementResponseData[] newArray(int size) {
            return new CardMovementResponseData[size];
        }
    };

    // endregion
}
