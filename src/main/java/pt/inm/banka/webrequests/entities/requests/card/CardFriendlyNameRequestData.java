/*
 * Carries a card's friendly name and card number, and lets Android move them between components as
 * a Parcelable; writeToParcel and the Parcel constructor must keep the fields in the same order.
 */
package pt.inm.banka.webrequests.entities.requests.card;

import android.os.Parcel;
import android.os.Parcelable;

public class CardFriendlyNameRequestData implements Parcelable {

	private String friendlyName;
	private Long cardNumber;

	public void setFriendlyName(String friendlyName){
		this.friendlyName = friendlyName;
	}

	public void setCardNumber(Long cardNumber) {
		this.cardNumber = cardNumber;
	}

	@Override
	public int describeContents(){

		return 0;
	}

	@Override	
	public void writeToParcel(Parcel dest, int flags){

		dest.writeString(friendlyName);
		// writeValue tags the Long with its type, so a null card number survives the round trip;
		// the reader has to use readValue to match.
		dest.writeValue(cardNumber);
	}

	public static final Parcelable.Creator<CardFriendlyNameRequestData> CREATOR = new Parcelable.Creator<CardFriendlyNameRequestData>(){

		public CardFriendlyNameRequestData createFromParcel(Parcel src){

			return new CardFriendlyNameRequestData(src);
		}

		public CardFriendlyNameRequestData[] newArray(int size){

			return new CardFriendlyNameRequestData[size];
		}
	};

	public CardFriendlyNameRequestData(){

	}

	protected CardFriendlyNameRequestData(Parcel src){

		friendlyName = src.readString();
		cardNumber = (Long)src.readValue(Long.class.getClassLoader());
	}
}
