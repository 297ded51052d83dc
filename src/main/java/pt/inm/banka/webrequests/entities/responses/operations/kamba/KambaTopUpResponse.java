/*
 * Result of a top-up: the ids, the reason, the card involved and the amount, mapped from JSON by
 * Gson with the cardView key feeding cardResponseData. It round-trips through a Parcel in the
 * order id, externalId, kambaRequestReason, cardResponseData, amount, written by writeToParcel and
 * read by the Parcel constructor via CREATOR. The fields are protected, so subclasses and classes
 * in the same package can reach them directly.
 */
package pt.inm.banka.webrequests.entities.responses.operations.kamba;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

import pt.inm.banka.webrequests.entities.responses.card.CardResponseData;

import com.google.gson.annotations.SerializedName;

public class KambaTopUpResponse implements Parcelable {
    /**
     * A boxed Long, so the id can be null; writeValue is used below because writeLong cannot carry
     * null.
     */
    protected Long id;
    protected String externalId;
    protected String kambaRequestReason;
    @SerializedName("cardView")
    protected CardResponseData cardResponseData;
    protected BigDecimal amount;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getKambaRequestReason() {
        return kambaRequestReason;
    }

    public void setKambaRequestReason(String kambaRequestReason) {
        this.kambaRequestReason = kambaRequestReason;
    }

    public CardResponseData getCardResponseData() {
        return cardResponseData;
    }

    public void setCardResponseData(CardResponseData cardResponseData) {
        this.cardResponseData = cardResponseData;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public KambaTopUpResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag before the value, so both a null id and a set id
        // round-trip; readValue in the constructor returns the matching Long or null.
        dest.writeValue(this.id);
        dest.writeString(this.externalId);
        dest.writeString(this.kambaRequestReason);
        dest.writeParcelable(this.cardResponseData, flags);
        // BigDecimal goes through Java serialization; a null amount reads back as null.
        dest.writeSerializable(this.amount);
    }

    protected KambaTopUpResponse(Parcel in) {
        // The cast holds because writeToParcel puts only a Long or null at this position.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.externalId = in.readString();
        this.kambaRequestReason = in.readString();
        this.cardResponseData = in.readParcelable(CardResponseData.class.getClassLoader());
        this.amount = (BigDecimal) in.readSerializable();
    }

    public static final Parcelable.Creator<KambaTopUpResponse> CREATOR = new Parcelable.Creator<KambaTopUpResponse>() {
        @Override
        public KambaTopUpResponse createFromParcel(Parcel source) {
            return new KambaTopUpResponse(source);
        }

        @Override
        public KambaTopUpResponse[] newArray(int size) {
            return new KambaTopUpResponse[size];
        }
    };
}
