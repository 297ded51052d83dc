/*
 * Holds filters for listing recurring transfers: date range, account, currency, amount range,
 * transfer type, page size and a page token. It can be written to a Parcel and rebuilt through
 * CREATOR, with writeToParcel and the Parcel constructor handling nine fields in one fixed order.
 */
package pt.inm.banka.webrequests.entities.requests.transfers;

import android.os.Parcel;
import android.os.Parcelable;

import pt.inm.banka.webrequests.entities.requests.QueryStringArgs;

public class TransfersRecurringQueryStringArgs extends QueryStringArgs implements Parcelable{

  /**
   * Key names matching the beginDate and endDate fields, exposed for code that refers to those
   * arguments by name.
   */
  public static String BEGIN_DATE = "beginDate";
  public static String END_DATE = "endDate";
  private String beginDate;
  private String endDate;
  /**
   * pageSize has no setter; it gets a value only when the object is rebuilt from a Parcel, and is
   * otherwise null.
   */
  private String pageSize;
  /**
   * The next page is chosen by this token string rather than by a page number.
   */
  private String currentPageToken;
  private String accountId;
  private String currency;
  /**
   * Amount bounds are strings, so no numeric comparison of min against max happens here.
   */
  private String minAmount;
  private String maxAmount;
  private String transferType;

  @Override
  public int describeContents() {
    return 0;
  }

  public void setCurrentPageToken(String currentPageToken) {
    this.currentPageToken = currentPageToken;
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

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  public void setMinAmount(String minAmount) {
    this.minAmount = minAmount;
  }

  public void setMaxAmount(String maxAmount) {
    this.maxAmount = maxAmount;
  }

  public void setTransferType(String transferType) {
    this.transferType = transferType;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(beginDate);
    dest.writeString(endDate);
    dest.writeString(pageSize);
    dest.writeString(currentPageToken);
    dest.writeString(accountId);
    dest.writeString(currency);
    dest.writeString(minAmount);
    dest.writeString(maxAmount);
    dest.writeString(transferType);
  }

  /**
   * All fields start null, and a field left null is not sent.
   */
  public TransfersRecurringQueryStringArgs() {
  }

  /**
   * Reads in writeToParcel's order: beginDate, endDate, pageSize, currentPageToken, accountId,
   * currency, minAmount, maxAmount, transferType.
   */
  protected TransfersRecurringQueryStringArgs(Parcel in) {
    this.beginDate = in.readString();
    this.endDate = in.readString();
    this.pageSize = in.readString();
    this.currentPageToken = in.readString();
    this.accountId = in.readString();
    this.currency = in.readString();
    this.minAmount = in.readString();
    this.maxAmount = in.readString();
    this.transferType = in.readString();
  }

  /**
   * Android finds this static field by its name CREATOR when unparcelling; createFromParcel
   * delegates to the protected Parcel constructor.
   */
  public static final Creator<TransfersRecurringQueryStringArgs> CREATOR = new Creator<TransfersRecurringQueryStringArgs>() {
    @Override
    public TransfersRecurringQueryStringArgs createFromParcel(Parcel source) {
      return new TransfersRecurringQueryStringArgs(source);
    }

    @Override
    public TransfersRecurringQueryStringArgs[] newArray(int size) {
      return new TransfersRecurringQueryStringArgs[size];
    }
  };

}
