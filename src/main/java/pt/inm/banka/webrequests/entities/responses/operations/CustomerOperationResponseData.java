/*
 * Holds one customer operation returned by the server and moves it between Android components by
 * flattening it into a Parcel. A Parcel is read back by position, so writeToParcel and the Parcel
 * constructor must handle the fields in the same order: id, operation, customer, channel,
 * description, start and end dates, state, errorCode, the two flags, then parameters. The static
 * CREATOR is what the platform calls to rebuild an instance, and it hands the Parcel to that
 * constructor. State, errorCode, hasReceipt and parameters have no setter here; in this class only
 * the Parcel constructor assigns them.
 */
package pt.inm.banka.webrequests.entities.responses.operations;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

import pt.inm.banka.webrequests.entities.responses.account.customer.CustomerResponseData;
import pt.inm.banka.webrequests.entities.responses.channel.ChannelResponseData;
import pt.inm.banka.webrequests.entities.responses.state.DateResponseData;

public class CustomerOperationResponseData implements Parcelable {

	private long id;
	/**
	 * List of name/value pairs, written last with writeTypedList, so a null list comes back as
	 * null and an empty list comes back empty.
	 */
	private ArrayList<ParametersResponseData> parameters;

	public long getId() {
		return id;
	}
	
	public ArrayList<ParametersResponseData> getParameters() {
		return parameters;
	}

	public void setId(long id) {
		this.id = id;
	}

	private DateResponseData state;
	private OperationResponseData operation;
	private CustomerResponseData customer;
	private ChannelResponseData channel;
	private String description;
	private String errorCode;
	private boolean hasReceipt;
	private boolean favorite;
	private Date startDate;
	private Date endDate;

	public OperationResponseData getOperation() {
		return operation;
	}

	public void setOperation(OperationResponseData operation) {
		this.operation = operation;
	}

	public CustomerResponseData getCustomer() {
		return customer;
	}

	public void setCustomer(CustomerResponseData customer) {
		this.customer = customer;
	}

	public ChannelResponseData getChannel() {
		return channel;
	}

	public void setChannel(ChannelResponseData channel) {
		this.channel = channel;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public DateResponseData getState() {
		return state;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public boolean isHasReceipt() {
		return hasReceipt;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}
	
	public CustomerOperationResponseData() {
	}	
		@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// id is a primitive long, so it always has a value; if it was never set, 0 is written.
		dest.writeLong(this.id);
		dest.writeParcelable(this.operation, flags);
		dest.writeParcelable(this.customer, flags);
		dest.writeParcelable(this.channel, flags);
		dest.writeString(this.description);
		// Dates are stored as epoch milliseconds, with -1 standing for a null date, and the
		// constructor maps -1 back to null. For example, a start date of 1000 ms is written as
		// 1000 and rebuilt as new Date(1000).
		dest.writeLong(this.startDate != null ? this.startDate.getTime() : -1);
		dest.writeLong(this.endDate != null ? this.endDate.getTime() : -1);
		dest.writeParcelable(this.state, flags);
		dest.writeString(this.errorCode);
		// Each boolean goes out as one byte, 1 for true and 0 for false; the reader treats any
		// nonzero byte as true.
		dest.writeByte(hasReceipt ? (byte) 1 : (byte) 0);
		dest.writeByte(favorite ? (byte) 1 : (byte) 0);
		dest.writeTypedList(parameters);
	}

	/**
	 * Reads the fields in exactly the order writeToParcel wrote them; moving or adding a field on
	 * one side without the other shifts every later read.
	 */
	protected CustomerOperationResponseData(Parcel in) {
		this.id = in.readLong();
		// Each nested Parcelable is read with its own class's loader so the class name stored by
		// writeParcelable can be resolved; a null written value reads back as null.
		this.operation = in.readParcelable(OperationResponseData.class.getClassLoader());
		this.customer = in.readParcelable(CustomerResponseData.class.getClassLoader());
		this.channel = in.readParcelable(ChannelResponseData.class.getClassLoader());
		this.description = in.readString();
		long tmpStartDate = in.readLong();
		this.startDate = tmpStartDate == -1 ? null : new Date(tmpStartDate);
		long tmpEndDate = in.readLong();
		this.endDate = tmpEndDate == -1 ? null : new Date(tmpEndDate);
		this.state = in.readParcelable(DateResponseData.class.getClassLoader());
		this.errorCode = in.readString();
		this.hasReceipt = in.readByte() != 0;
		this.favorite = in.readByte() != 0;
		// Rebuilds the list through ParametersResponseData.CREATOR, matching the writeTypedList
		// call that ends writeToParcel.
		this.parameters = in.createTypedArrayList(ParametersResponseData.CREATOR);
	}

	public static final Parcelable.Creator<CustomerOperationResponseData> CREATOR = new Parcelable.Creator<CustomerOperationResponseData>() {
		public CustomerOperationResponseData createFromParcel(Parcel source) {
			return new CustomerOperationResponseData(source);
		}

		public CustomerOperationResponseData[] newArray(int size) {
			return new CustomerOperationResponseData[size];
		}
	};
}
