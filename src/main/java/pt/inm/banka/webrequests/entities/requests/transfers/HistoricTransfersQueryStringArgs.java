/*
 * Describes a page of historic transfers to request, filtered by account, date range, channel and
 * operation type. It implements Parcelable so the same arguments can be written to a Parcel and
 * rebuilt through CREATOR, with writeToParcel and the Parcel constructor handling the seven fields
 * in the same order.
 */
package pt.inm.banka.webrequests.entities.requests.transfers;

import android.os.Parcel;
import android.os.Parcelable;

import pt.inm.banka.webrequests.entities.requests.QueryStringArgs;

public class HistoricTransfersQueryStringArgs extends QueryStringArgs implements Parcelable {

  /**
   * Key names matching the channel, beginDate and endDate fields, exposed for code that refers to
   * those arguments by name.
   */
  public static String CHANNEL = "channel";
  public static String BEGIN_DATE = "beginDate";
  public static String END_DATE = "endDate";

  /**
   * Page number and size are kept as strings, so no numeric range is checked here.
   */
  private String pageNumber;
  private String pageSize;
  private String beginDate;
  private String endDate;
  private String accountId;
  private String operationType;
  private String channel;

  public HistoricTransfersQueryStringArgs() {
  }

  /**
   * Takes its arguments in a different order from the fields (accountId first, channel last) and
   * leaves operationType null; for example, passing page size and page number swapped would not be
   * caught, since all six are strings.
   */
  public HistoricTransfersQueryStringArgs(String accountId, String beginDate, String endDate, String pageSize, String pageNumber, String channel) {
    super();
    this.beginDate = beginDate;
    this.endDate = endDate;
    this.pageNumber = pageNumber;
    this.pageSize = pageSize;
    this.accountId = accountId;
    this.channel = channel;
  }

  public void setChannel(String channel) {
    this.channel = channel;
  }

  public String getPageNumber() {
    return pageNumber;
  }

  public void setAccountId(String accountId) {
    this.accountId = accountId;
  }

  public void setBeginDate(String beginDate) {
    this.beginDate = beginDate;
  }

  public void setEndDate(String endDate) {
    this.endDate = endDate;
  }

  public void setPageNumber(String pageNumber) {
    this.pageNumber = pageNumber;
  }

  public void setPageSize(String pageSize) {
    this.pageSize = pageSize;
  }

  public String getBeginDate() {
    return beginDate;
  }

  public String getEndDate() {
    return endDate;
  }

  public void setOperationType(String operationType) {
    this.operationType = operationType;
  }

  public String getOperationType() {
    return operationType;
  }

  public String getChannel() {
    return channel;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.beginDate);
    dest.writeString(this.endDate);
    dest.writeString(this.pageSize);
    dest.writeString(this.pageNumber);
    dest.writeString(this.accountId);
    dest.writeString(this.channel);
    dest.writeString(this.operationType);
  }

  protected HistoricTransfersQueryStringArgs(Parcel in) {
    super();
    this.beginDate = in.readString();
    this.endDate = in.readString();
    this.pageSize = in.readString();
    this.pageNumber = in.readString();
    this.accountId = in.readString();
    this.channel = in.readString();
    this.operationType = in.readString();
  }

  public static final Creator<HistoricTransfersQueryStringArgs> CREATOR = new Creator<HistoricTransfersQueryStringArgs>() {
    @Override
    public HistoricTransfersQueryStringArgs createFromParcel(Parcel source) {
      return new HistoricTransfersQueryStringArgs(source);
    }

    @Override
    public HistoricTransfersQueryStringArgs[] newArray(int size) {
      return new HistoricTransfersQueryStringArgs[size];
    }
  };


}
