/*
 * Represents one entry in the payment history list: amount and currency, source account, operator,
 * dates, status, channel, and flags for the receipt and favourites. Gson fills it from JSON by
 * field name, since no field carries @SerializedName, and ListHistoricPaymentResponseData holds a
 * list of these entries. As a Parcelable it writes sixteen values in a fixed sequence, which the
 * Parcel constructor reads back in the same sequence.
 */
package pt.inm.banka.webrequests.entities.responses.payments.historic;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class HistoricPaymentResponseData implements Parcelable {
    private String id;
    private BigDecimal amount;
    private String currency;
    private String accountId;
    private String accountNumber;
    /**
     * Nested operator data, written with writeParcelable and restored with its own class's loader.
     */
    private HistoricPaymentOperatorResponseData operator;
    private String creationDate;
    private String lastChangeDate;
    private String status;
    private String paymentTypeDescription;
    /**
     * Primitive booleans default to false when the JSON omits them; in the parcel each one is
     * stored as a single byte.
     */
    private boolean hasReceipt;
    private HistoricPaymentChannelResponseData channel;
    private boolean favoritable;
    private boolean favorite;
    private String statusDescription;
    /**
     * This class keeps operationId as a String, while HistoricGenericDetailResponseData stores it
     * as a Long.
     */
    private String operationId;

    public BigDecimal getAmount() {
        return amount;
    }

    public String getOperationId() {
        return operationId;
    }

    public String getId() {
        return id;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    /**
     * The getter name applies the isX pattern to the field hasReceipt.
     */
    public boolean isHasReceipt() {
        return hasReceipt;
    }

    public String getPaymentTypeDescription() {
        return paymentTypeDescription;
    }

    public String getStatus() {
        return status;
    }

    public HistoricPaymentChannelResponseData getChannel() {
        return channel;
    }

    public void setChannel(HistoricPaymentChannelResponseData channel) {
        this.channel = channel;
    }

    public boolean isFavoritable() {
        return favoritable;
    }

    public void setFavoritable(boolean favoritable) {
        this.favoritable = favoritable;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getLastChangeDate() {
        return lastChangeDate;
    }

    public void setLastChangeDate(String lastChangeDate) {
        this.lastChangeDate = lastChangeDate;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public HistoricPaymentOperatorResponseData getOperator() {
        return operator;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getCurrency() {
        return currency;
    }

    public HistoricPaymentResponseData() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeSerializable(this.amount);
        dest.writeString(this.currency);
        dest.writeString(this.accountId);
        dest.writeString(this.accountNumber);
        dest.writeParcelable(this.operator, flags);
        dest.writeString(this.creationDate);
        dest.writeString(this.lastChangeDate);
        dest.writeString(this.status);
        dest.writeString(this.paymentTypeDescription);
        // Each boolean is encoded as a byte, 1 for true and 0 for false. For example, favorite ==
        // true is written as 1, and the constructor reads it back as true because 1 != 0; any
        // nonzero byte counts as true.
        dest.writeByte(this.hasReceipt ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.channel, flags);
        dest.writeByte(this.favoritable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.favorite ? (byte) 1 : (byte) 0);
        dest.writeString(this.statusDescription);
        dest.writeString(this.operationId);
    }

    /**
     * Reads in the same order writeToParcel writes. The three byte reads for hasReceipt,
     * favoritable and favorite sit at positions 11, 13 and 14, around the channel Parcelable, and
     * must stay there.
     */
    protected HistoricPaymentResponseData(Parcel in) {
        this.id = in.readString();
        // readSerializable returns Object, so the result is cast back to BigDecimal; a null
        // written earlier comes back as null.
        this.amount = (BigDecimal) in.readSerializable();
        this.currency = in.readString();
        this.accountId = in.readString();
        this.accountNumber = in.readString();
        this.operator = in.readParcelable(HistoricPaymentOperatorResponseData.class.getClassLoader());
        this.creationDate = in.readString();
        this.lastChangeDate = in.readString();
        this.status = in.readString();
        this.paymentTypeDescription = in.readString();
        this.hasReceipt = in.readByte() != 0;
        this.channel = in.readParcelable(HistoricPaymentChannelResponseData.class.getClassLoader());
        this.favoritable = in.readByte() != 0;
        this.favorite = in.readByte() != 0;
        this.statusDescription = in.readString();
        this.operationId = in.readString();
    }

    /**
     * Lets the framework rebuild an entry from a parcel and allocate typed arrays of entries.
     */
    public static final Parcelable.Creator<HistoricPaymentResponseData> CREATOR = new Parcelable.Creator<HistoricPaymentResponseData>() {
        @Override
        public HistoricPaymentResponseData createFromParcel(Parcel source) {
            return new HistoricPaymentResponseData(source);
        }

        @Override
        public HistoricPaymentResponseData[] newArray(int size) {
            return new HistoricPaymentResponseData[size];
        }
    };
}
