/*
 * Wraps the phone number for an SMS payment receipt and makes it Parcelable so it can be passed
 * between Android components. The phone number is the only value sent through a Parcel, and
 * CREATOR rebuilds instances through the protected Parcel constructor.
 */
package pt.inm.banka.webrequests.entities.requests.payments;

import android.os.Parcel;
import android.os.Parcelable;

import pt.inm.banka.webrequests.entities.requests.QueryStringArgs;

public class PaymentReceiptSmsQueryStringArgs extends QueryStringArgs implements Parcelable {
	// <editor-fold defaultstate="collapsed" desc="Keys">
	/**
	 * Camp: phoneNumber
	 */
	public static String PHONE_NUMBER = "phoneNumber";
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="Properties">
	/**
	 * Camp: phoneNumber
	 */
	private String phoneNumber;

	/**
	 * The accessor pair is named sms but reads and writes the phoneNumber field, whose key is
	 * PHONE_NUMBER.
	 */
	public String getSms() {
		return phoneNumber;
	}
	// </editor-fold>

	/**
	 * Initializes a new instance of <c>PaymentReceiptSmsQueryStringArgs</c>.
	 */
	public PaymentReceiptSmsQueryStringArgs() {
	}

	/**
	 * Stores the number as given, with no formatting or validation.
	 */
	public void setSms(String telephone) {
		this.phoneNumber = telephone;
	}

	//region Parcelable
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only phoneNumber is parcelled; a null value travels as null.
		dest.writeString(this.phoneNumber);
	}

	/**
	 * Must read in the same order as writeToParcel writes.
	 */
	protected PaymentReceiptSmsQueryStringArgs(Parcel in) {
		this.phoneNumber = in.readString();
	}

	public static final Creator<PaymentReceiptSmsQueryStringArgs> CREATOR = new Creator<PaymentReceiptSmsQueryStringArgs>() {
		public PaymentReceiptSmsQueryStringArgs createFromParcel(Parcel source) {
			return new PaymentReceiptSmsQueryStringArgs(source);
		}

		public PaymentReceiptSmsQueryStringArgs[] newArray(int size) {
			return new PaymentReceiptSmsQueryStringArgs[size];
		}
	};
	//endregion
}
