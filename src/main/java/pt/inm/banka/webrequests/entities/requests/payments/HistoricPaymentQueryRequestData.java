/*
 * Holds the payment-history filters as five strings and lets them pass between Android components
 * as a Parcelable. Setters fill the fields. writeToParcel and the Parcel constructor move the
 * fields as strings in one fixed order, and CREATOR uses that order to rebuild an instance.
 */
package pt.inm.banka.webrequests.entities.requests.payments;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Search criteria for the payment history, sent as query parameters. Any value never set stays
 * null and is left out of the query.
 */
public class HistoricPaymentQueryRequestData implements Parcelable {

	private String pageNumber;
	private String beginDate;
	private String endDate;
	private String channelId;
	private String status;

	public HistoricPaymentQueryRequestData() {
	}

	public void setPageNumber(String pageNumber) {
		this.pageNumber = pageNumber;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order pageNumber, beginDate, endDate, channelId, status must match the reads
		// in the Parcel constructor. writeString accepts null, so an unset filter comes back as
		// null after a round trip.
		dest.writeString(this.pageNumber);
		dest.writeString(this.beginDate);
		dest.writeString(this.endDate);
		dest.writeString(this.channelId);
		dest.writeString(this.status);
	}

	/**
	 * Reads in the same order writeToParcel wrote, so a new field must be added at the same
	 * position in both.
	 */
	protected HistoricPaymentQueryRequestData(Parcel in) {
		this.pageNumber = in.readString();
		this.beginDate = in.readString();
		this.endDate = in.readString();
		this.channelId = in.readString();
		this.status = in.readString();
	}

	public static final Parcelable.Creator<HistoricPaymentQueryRequestData> CREATOR = new Parcelable.Creator<HistoricPaymentQueryRequestData>() {
		@Override
		public HistoricPaymentQueryRequestData createFromParcel(Parcel source) {
			return new HistoricPaymentQueryRequestData(source);
		}

		@Override
		public HistoricPaymentQueryRequestData[] newArray(int size) {
			return new HistoricPaymentQueryRequestData[size];
		}
	};
}
