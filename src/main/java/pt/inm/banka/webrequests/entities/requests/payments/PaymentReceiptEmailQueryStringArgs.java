/*
 * Wraps a single email value for a payment receipt request and makes it Parcelable so it can cross
 * Android component boundaries. The email string is the only value written to and read back from a
 * Parcel. CREATOR rebuilds instances through the protected Parcel constructor.
 */
package pt.inm.banka.webrequests.entities.requests.payments;

import android.os.Parcel;
import android.os.Parcelable;

import pt.inm.banka.webrequests.entities.requests.QueryStringArgs;

public class PaymentReceiptEmailQueryStringArgs extends QueryStringArgs implements Parcelable {
	// <editor-fold defaultstate="collapsed" desc="Keys">
	/**
	 * Camp: email
	 */
	public static String EMAIL = "email";
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="Properties">
	/**
	 * Camp: email
	 */
	private String email;

	// </editor-fold>

	/**
	 * Initializes a new instance of <c>PaymentReceiptEmailQueryStringArgs</c>.
	 */
	public PaymentReceiptEmailQueryStringArgs() {
	}


	//region getters and setters

	public void setEmail(String email) {
		this.email = email;
	}

	//endregion

	//region Parcelable
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null email is written as such and read back as null by the Parcel constructor.
		dest.writeString(this.email);
	}

	protected PaymentReceiptEmailQueryStringArgs(Parcel in) {
		// Reads the single string written by writeToParcel; any field added later must be written
		// and read in the same order.
		this.email = in.readString();
	}

	public static final Creator<PaymentReceiptEmailQueryStringArgs> CREATOR = new Creator<PaymentReceiptEmailQueryStringArgs>() {
		public PaymentReceiptEmailQueryStringArgs createFromParcel(Parcel source) {
			return new PaymentReceiptEmailQueryStringArgs(source);
		}

		// Returns an array of the given size filled with nulls.
		public PaymentReceiptEmailQueryStringArgs[] newArray(int size) {
			return new PaymentReceiptEmailQueryStringArgs[size];
		}
	};
	//endregion
}
