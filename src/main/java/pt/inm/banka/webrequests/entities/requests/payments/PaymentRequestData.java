/*
 * Holds the amount, origin account, operator id and optional reference needed to make a payment;
 * the SerializedName annotations fix the JSON field names Gson uses. It is Parcelable. The amount
 * goes through Java serialization, the two ids as longs and the reference as a string, and the
 * Parcel constructor reads them back in that same order. The two constructors differ only in
 * whether reference is set.
 */
package pt.inm.banka.webrequests.entities.requests.payments;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

import com.google.gson.annotations.SerializedName;

/**
 * Entidade possível com todos os campos necessarios para efectuar um pagamento
 */
public class PaymentRequestData implements Parcelable {

	@SerializedName("amount")
	private BigDecimal amount;
	@SerializedName("originAccount")
	private long originAccount;
	@SerializedName("operatorId")
	private long operatorId;
	@SerializedName("reference")
	private String reference;

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public long getOriginAccount() {
		return originAccount;
	}

	public void setOriginAccount(long originAccount) {
		this.originAccount = originAccount;
	}

	public long getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(long operatorId) {
		this.operatorId = operatorId;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	/**
	 * reference stays null here and can be filled later through setReference.
	 */
	public PaymentRequestData(BigDecimal amount, long originAccount, long operatorId) {
		this.amount = amount;
		this.originAccount = originAccount;
		this.operatorId = operatorId;
	}

	public PaymentRequestData(BigDecimal amount, long originAccount, long operatorId, String reference) {
		this.amount = amount;
		this.originAccount = originAccount;
		this.operatorId = operatorId;
		this.reference = reference;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// BigDecimal has no dedicated Parcel method, so it is written as a Serializable. The read
		// side casts it back, and it must stay first in both methods.
		dest.writeSerializable(this.amount);
		dest.writeLong(this.originAccount);
		dest.writeLong(this.operatorId);
		dest.writeString(this.reference);
	}

	protected PaymentRequestData(Parcel in) {
		// Reads the amount, then the two longs, then the string, mirroring writeToParcel;
		// reordering either side mixes up the ids.
		this.amount = (BigDecimal) in.readSerializable();
		this.originAccount = in.readLong();
		this.operatorId = in.readLong();
		this.reference = in.readString();
	}

	public static final Parcelable.Creator<PaymentRequestData> CREATOR = new Parcelable.Creator<PaymentRequestData>() {
		@Override
		public PaymentRequestData createFromParcel(Parcel source) {
			return new PaymentRequestData(source);
		}

		@Override
		public PaymentRequestData[] newArray(int size) {
			return new PaymentRequestData[size];
		}
	};
}
