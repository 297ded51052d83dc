/*
 * Carries the filters for an operations listing (channel, date range, status, type and paging) as
 * strings, and is Parcelable so it can be passed between Android components. writeToParcel writes
 * the seven properties in a fixed order, and the Parcel constructor reads them back in that same
 * order. CREATOR uses that constructor to rebuild instances. Five properties have key constants;
 * pageSize and pageNumber have setters but no key constant or getter.
 */
package pt.inm.banka.webrequests.entities.requests.operation;

import android.os.Parcel;
import android.os.Parcelable;

import pt.inm.banka.webrequests.entities.requests.QueryStringArgs;

public class OperationQueryStringArgs extends QueryStringArgs implements Parcelable {

	// <editor-fold defaultstate="collapsed" desc="Keys">
	/**
	 * Camp: channelId
	 */
	public static String CHANNEL = "channelId";

	/**
	 * Camp: beginDate
	 */
	public static String BEGIN_DATE = "beginDate";

	/**
	 * Camp: endDate
	 */
	public static String END_DATE = "endDate";

	/**
	 * Camp: status
	 */
	public static String STATUS = "status";

	/**
	 * Camp: type
	 */
	public static String TYPE = "type";
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="Properties">
	/**
	 * Camp: status
	 */
	private String status;

	/**
	 * Camp: channelId
	 */
	private String channelId;

	/**
	 * Camp: beginDate
	 */
	private String beginDate;

	/**
	 * Camp: endDate
	 */
	private String endDate;
	/**
	 * Camp: pageSize
	 */
	private String pageSize;

	/**
	 * Camp: pageNumber
	 */
	private String pageNumber;
	/**
	 * Camp: type
	 */
	private String type;

	public void setType(String type) {
		this.type = type;
	}
	// </editor-fold>

	/**
	 * Initializes a new instance of <c>OperationQueryStringArgs</c>.
	 */
	public OperationQueryStringArgs() {
	}

	// <editor-fold defaultstate="collapsed" desc="Accessors and Parcelable methods">
	public String getChannelId() {
		return channelId;
	}

	public String getType() {
		return type;
	}

	public String getStatus() {
		return status;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public void setPageNumber(String pageNumber) {
		this.pageNumber = pageNumber;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getBeginDate() {
		return beginDate;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.status);
		dest.writeString(this.channelId);
		dest.writeString(this.beginDate);
		dest.writeString(this.endDate);
		dest.writeString(this.pageSize);
		dest.writeString(this.pageNumber);
		dest.writeString(this.type);
	}

	/**
	 * Reads status, channelId, beginDate, endDate, pageSize, pageNumber and type in write order; a
	 * null written by writeString comes back as null.
	 */
	protected OperationQueryStringArgs(Parcel in) {
		this.status = in.readString();
		this.channelId = in.readString();
		this.beginDate = in.readString();
		this.endDate = in.readString();
		this.pageSize = in.readString();
		this.pageNumber = in.readString();
		this.type = in.readString();
	}

	public static final Creator<OperationQueryStringArgs> CREATOR = new Creator<OperationQueryStringArgs>() {
		public OperationQueryStringArgs createFromParcel(Parcel source) {
			return new OperationQueryStringArgs(source);
		}

		// Returns an array of the given size whose slots are all null.
		public OperationQueryStringArgs[] newArray(int size) {
			return new OperationQueryStringArgs[size];
		}
	};
	// </editor-fold>
}
