/*
 * Carries one card movement record in a second response shape, with Gson mapping each JSON key to
 * the field of the same name, and parcels it the same way as CardMovementResponseData. Unlike that
 * class, it has no id, cardId or terminal fields, and it adds logCentralId, logCentralNumber and
 * ppdaplication. writeToParcel and the protected constructor must keep the same field order,
 * because the Parcel holds values back to back without names.
 */
package pt.inm.banka.webrequests.entities.responses.card;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;

import com.google.gson.annotations.SerializedName;

public class CardMovementV2ResponseData implements Parcelable {

    // region Properties

    @SerializedName("orderNumber")
    private String orderNumber;

    @SerializedName("description")
    private String description;

    @SerializedName("amount")
    private BigDecimal amount;

    @SerializedName("currency")
    private String currency;

    @SerializedName("transactionDate")
    private Date transactionDate;

    @SerializedName("requestDateTime")
    private Date requestDateTime;

    @SerializedName("logCentralId")
    private String logCentralId;

    @SerializedName("logCentralNumber")
    private String logCentralNumber;

    /**
     * The JSON key is spelled exactly as ppdaplication. Changing the spelling here would stop Gson
     * from filling this field.
     */
    @SerializedName("ppdaplication")
    private String ppdaplication;

    // endregion

    // region Getters & Setters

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

    public String getLogCentralId() {
        return logCentralId;
    }

    public void setLogCentralId(String logCentralId) {
        this.logCentralId = logCentralId;
    }

    public String getLogCentralNumber() {
        return logCentralNumber;
    }

    public void setLogCentralNumber(String logCentralNumber) {
        this.logCentralNumber = logCentralNumber;
    }

    public String getPpdaplication() {
        return ppdaplication;
    }

    public void setPpdaplication(String ppdaplication) {
        this.ppdaplication = ppdaplication;
    }

    // endregion

    // region Parcelable Implementation

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderNumber);
        dest.writeString(this.description);
        // The amount travels as a serialized BigDecimal, and null is allowed.
        dest.writeSerializable(this.amount);
        dest.writeString(this.currency);
        // A null date becomes -1; any other date becomes epoch milliseconds. For example, a date
        // 1000 ms after the epoch writes 1000 and reads back as the same instant.
        dest.writeLong(this.transactionDate != null ? this.transactionDate.getTime() : -1);
        dest.writeLong(this.requestDateTime != null ? this.requestDateTime.getTime() : -1);
        dest.writeString(this.logCentralId);
        dest.writeString(this.logCentralNumber);
        dest.writeString(this.ppdaplication);
    }

    /**
     * Leaves all fields null. Gson can use it to create an instance before filling the fields.
     */
    public CardMovementV2ResponseData() {
    }

    /**
     * Reads in the same order as writeToParcel: four values, then the two date longs, then the
     * three remaining strings.
     */
    protected CardMovementV2ResponseData(Parcel in) {
        this.orderNumber = in.readString();
        this.description = in.readString();
        this.amount = (BigDecimal) in.readSerializable();
        this.currency = in.readString();

        long tmpTransactionDate = in.readLong();
        // -1 maps back to null, matching the writer's sentinel.
        this.transactionDate = tmpTransactionDate == -1 ? null : new Date(tmpTransactionDate);
        long tmpRequestDateTime = in.readLong();
        this.requestDateTime = tmpRequestDateTime == -1 ? null : new Date(tmpRequestDateTime);
        this.logCentralId = in.readString();
        this.logCentralNumber = in.readString();
        this.ppdaplication = in.readString();
    }

    /**
     * Android looks up this exact static field name to rebuild instances, including each element
     * of the list in ListCardMovementV2ResponseData.
     */
    public static final Creator<CardMovementV2ResponseData> CREATOR = new Creator<CardMovementV2ResponseData>() {
        @Override
        public CardMovementV2ResponseData createFromParcel(Parcel source) {
            return new CardMovementV2ResponseData(source);
        }

        @Override
        public CardMovementV2ResponseData[] newArray(int size) {
            return new CardMovementV2ResponseData[size];
        }
    };

    // endregion
}
