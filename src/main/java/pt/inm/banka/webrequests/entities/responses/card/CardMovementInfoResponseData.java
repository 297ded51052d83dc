/*
 * Holds one card movement (card and order numbers, description, amount, currency, transaction date
 * and terminal location), read through getters only. It implements Parcelable, writing its seven
 * fields in one fixed order that the Parcel constructor reads back and CREATOR uses to rebuild an
 * instance.
 */
package pt.inm.banka.webrequests.entities.responses.card;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One card movement in full: where and when it was made.
 */
public class CardMovementInfoResponseData implements Parcelable {

    private String cardNumber;
    private String orderNumber;
    private String description;
    private BigDecimal amount;
    private String currency;
    private Date transactionDate;
    private String terminalLocation;

    /**
     * Leaves every field null.
     */
    public CardMovementInfoResponseData() {
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getDescription() {
        return description;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public Date getTransactionDate() {
        return transactionDate;
    }

    public String getTerminalLocation() {
        return terminalLocation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardNumber);
        dest.writeString(orderNumber);
        dest.writeString(description);
        // BigDecimal has no Parcel method of its own, so it goes through Java serialization.
        // writeSerializable accepts null and readSerializable returns it.
        dest.writeSerializable(amount);
        dest.writeString(currency);
        // Date is also serialized, and a null transaction date comes back as null.
        dest.writeSerializable(transactionDate);
        dest.writeString(terminalLocation);
    }

    protected CardMovementInfoResponseData(Parcel in) {
        cardNumber = in.readString();
        orderNumber = in.readString();
        description = in.readString();
        // readSerializable returns a Serializable, so the casts to BigDecimal and, below, to Date
        // are needed. The reads follow the write order exactly.
        amount = (BigDecimal) in.readSerializable();
        currency = in.readString();
        transactionDate = (Date) in.readSerializable();
        terminalLocation = in.readString();
    }

    public static final Parcelable.Creator<CardMovementInfoResponseData> CREATOR = new Parcelable.Creator<CardMovementInfoResponseData>() {
        @Override
        public CardMovementInfoResponseData createFromParcel(Parcel source) {
            return new CardMovementInfoResponseData(source);
        }

        @Override
        public CardMovementInfoResponseData[] newArray(int size) {
            return new CardMovementInfoResponseData[size];
        }
    };
}
