/*
 * Describes one recurring transfer from a list: its frequency, debit and credit descriptions, both
 * accounts, next run, expiry, currency, amount and execution status. The class exposes getters
 * only, and the Parcel constructor is the one place inside it that assigns fields. writeToParcel
 * and that constructor must keep the same field order, because a Parcel is read back in sequence
 * without names.
 */
package pt.inm.banka.webrequests.entities.responses.transfers;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;

public class TransfersRecurringInfoResponseData implements Parcelable {
    private String transferId;
    /**
     * The numeric frequency is written with writeInt and is 0 when never set. frequencyCode and
     * frequencyDescription travel beside it as separate strings.
     */
    private int frequency;
    private String frequencyCode;
    private String frequencyDescription;
    private String descriptionDebit;
    private String descriptionCredit;
    private String originAccount;
    private String destinationAccount;
    /**
     * Both dates may be null and are parcelled as milliseconds, with -1 standing for null.
     */
    private Date nextOccurrence;
    private Date expiryDate;
    private String currency;
    private BigDecimal amount;
    private String executionStatus;

    public String getTransferId() {
        return transferId;
    }

    public int getFrequency() {
        return frequency;
    }

    public String getFrequencyCode() {
        return frequencyCode;
    }

    public String getFrequencyDescription() {
        return frequencyDescription;
    }

    public String getDescriptionDebit() {
        return descriptionDebit;
    }

    public String getDescriptionCredit() {
        return descriptionCredit;
    }

    public String getOriginAccount() {
        return originAccount;
    }

    public String getDestinationAccount() {
        return destinationAccount;
    }

    public Date getNextOccurrence() {
        return nextOccurrence;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public String getCurrency() {
        return currency;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getExecutionStatus() {
        return executionStatus;
    }

    public TransfersRecurringInfoResponseData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.transferId);
        dest.writeInt(this.frequency);
        dest.writeString(this.frequencyCode);
        dest.writeString(this.frequencyDescription);
        dest.writeString(this.descriptionDebit);
        dest.writeString(this.descriptionCredit);
        dest.writeString(this.originAccount);
        dest.writeString(this.destinationAccount);
        // For example, a null expiry writes -1 and a next occurrence of 86400000 ms writes that
        // number. The constructor maps -1 back to null.
        dest.writeLong(this.nextOccurrence != null ? this.nextOccurrence.getTime() : -1);
        dest.writeLong(this.expiryDate != null ? this.expiryDate.getTime() : -1);
        dest.writeString(this.currency);
        // The amount uses Java serialization because Parcel has no BigDecimal method, and null
        // round-trips as null.
        dest.writeSerializable(this.amount);
        dest.writeString(this.executionStatus);
    }

    protected TransfersRecurringInfoResponseData(Parcel in) {
        this.transferId = in.readString();
        this.frequency = in.readInt();
        this.frequencyCode = in.readString();
        this.frequencyDescription = in.readString();
        this.descriptionDebit = in.readString();
        this.descriptionCredit = in.readString();
        this.originAccount = in.readString();
        this.destinationAccount = in.readString();
        // These locals shadow the field names, which is why the fields are assigned through this.
        long nextOccurrence = in.readLong();
        this.nextOccurrence = nextOccurrence == -1 ? null : new Date(nextOccurrence);
        long expiryDate = in.readLong();
        // Next occurrence must be read before expiry, the same order they were written, or the two
        // dates swap.
        this.expiryDate = expiryDate == -1 ? null : new Date(expiryDate);
        this.currency = in.readString();
        this.amount = (BigDecimal) in.readSerializable();
        this.executionStatus = in.readString();
    }

    public static final Parcelable.Creator<TransfersRecurringInfoResponseData> CREATOR = new Parcelable.Creator<TransfersRecurringInfoResponseData>() {
        @Override
        public TransfersRecurringInfoResponseData createFromParcel(Parcel source) {
            return new TransfersRecurringInfoResponseData(source);
        }

        @Override
        public TransfersRecurringInfoResponseData[] newArray(int size) {
            return new TransfersRecurringInfoResponseData[size];
        }
    };
}
