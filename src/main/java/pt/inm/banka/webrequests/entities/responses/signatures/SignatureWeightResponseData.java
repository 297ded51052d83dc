/*
 * Records one signer's part in a signature: a name, an integer weight, the sign date and a flag
 * marking the current user. Fields are mapped from JSON through @SerializedName, and the class is
 * parcelled as an element of SignatureResponseData's typed list.
 */
package pt.inm.banka.webrequests.entities.responses.signatures;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import com.google.gson.annotations.SerializedName;

public class SignatureWeightResponseData implements Parcelable {

  @SerializedName("name")
  private String name;

  /**
   * weight is a primitive int, so a JSON entry without it leaves the value at 0 rather than null.
   */
  @SerializedName("weight")
  private int weight;

  /**
   * signDate may be null, and the parcel code encodes that as -1.
   */
  @SerializedName("signDate")
  private Date signDate;

  @SerializedName("me")
  private boolean me;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getWeight() {
    return weight;
  }

  public void setWeight(int weight) {
    this.weight = weight;
  }

  public Date getSignDate() {
    return signDate;
  }

  public void setSignDate(Date signDate) {
    this.signDate = signDate;
  }

  public boolean isMe() {
    return me;
  }

  public void setMe(boolean me) {
    this.me = me;
  }

  /**
   * Default constructor
   */
  public SignatureWeightResponseData() {
  }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.weight);
        // Uses the same scheme as SignatureResponseData's createDate: null becomes -1, and the
        // constructor maps -1 back to null.
        dest.writeLong(this.signDate != null ? this.signDate.getTime() : -1);
        dest.writeByte(this.me ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in the exact order of writeToParcel: name, weight, date milliseconds, flag.
     * SignatureResponseData reaches this constructor through CREATOR when it rebuilds its
     * signatureList.
     */
    protected SignatureWeightResponseData(Parcel in) {
        this.name = in.readString();
        this.weight = in.readInt();
        long tmpSignDate = in.readLong();
        this.signDate = tmpSignDate == -1 ? null : new Date(tmpSignDate);
        this.me = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SignatureWeightResponseData> CREATOR = new Parcelable.Creator<SignatureWeightResponseData>() {
        @Override
        public SignatureWeightResponseData createFromParcel(Parcel source) {
            return new SignatureWeightResponseData(source);
        }

        @Override
        public SignatureWeightResponseData[] newArray(int size) {
            return new SignatureWeightResponseData[size];
        }
    };
}
