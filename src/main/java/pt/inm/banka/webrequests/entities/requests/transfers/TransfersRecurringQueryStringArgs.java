package pt.inm.banka.webrequests.entities.requests.transfers;

import android.os.Parcel;
import android.os.Parcelable;

import pt.inm.banka.webrequests.entities.requests.QueryStringArgs;

public class TransfersRecurringQueryStringArgs extends QueryStringArgs implements Parcelable{

  /**
   * Same text as the beginDate and endDate field names.
   */
  public static String BEGIN_DATE = "beginDate";
  public static String END_DATE = "endDate";
  private String beginDate;
  private String endDate;
  private String pageSize;
  private String currentPageToken;
  private String accountId;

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

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(beginDate);
    dest.writeString(endDate);
    dest.writeString(pageSize);
    dest.writeString(currentPageToken);
    dest.writeString(accountId);
  }

  /**
   * All fields start null; only the page token and account id have setters.
   */
  public TransfersRecurringQueryStringArgs() {
  }

  /**
   * Reads in writeToParcel's order: beginDate, endDate, pageSize, currentPageToken, accountId.
   */
  protected TransfersRecurringQueryStringArgs(Parcel in) {
    this.beginDate = in.readString();
    this.endDate = in.readString();
    this.pageSize = in.readString();
    this.currentPageToken = in.readString();
    this.accountId = in.readString();
  }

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
