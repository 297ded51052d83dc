/*
 * Wraps a list of signature records with a more-available flag and a default account weight, and
 * parcels them in the order list, flag, weight.
 */
package pt.inm.banka.webrequests.entities.responses.signatures;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ListSignatureResponseData implements Parcelable {

  private ArrayList<SignatureResponseData> list;
  /**
   * Neither hasMore nor defaultAccountWeight has a setter, so in this class they are set only by
   * the Parcel constructor or keep their defaults, false and null.
   */
  private boolean hasMore;
  private Integer defaultAccountWeight;

  public ArrayList<SignatureResponseData> getList() {
    return list;
  }

  public void setList(ArrayList<SignatureResponseData> list) {
    this.list = list;
  }

  public boolean isHasMore() {
    return hasMore;
  }

  public Integer getDefaultAccountWeight() {
    return defaultAccountWeight;
  }

  /**
   * Default constructor
   */
  public ListSignatureResponseData() {
  }

  /**
   * Parcelable Magic Code
   */

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeTypedList(this.list);
    // The boolean is stored as one byte, 1 for true and 0 for false, and any non-zero byte reads
    // back as true.
    dest.writeByte(this.hasMore ? (byte) 1 : (byte) 0);
    // writeValue writes a type tag before the value, which lets a null Integer survive; readValue
    // in the constructor returns null for it.
    dest.writeValue(this.defaultAccountWeight);
  }

  protected ListSignatureResponseData(Parcel in) {
    // The element CREATOR rebuilds each item written by writeTypedList; a null list comes back as
    // null.
    this.list = in.createTypedArrayList(SignatureResponseData.CREATOR);
    this.hasMore = in.readByte() != 0;
    this.defaultAccountWeight = (Integer) in.readValue(Integer.class.getClassLoader());
  }

  public static final Parcelable.Creator<ListSignatureResponseData> CREATOR = new Parcelable.Creator<ListSignatureResponseData>() {
    @Override
    public ListSignatureResponseData createFromParcel(Parcel source) {
      return new ListSignatureResponseData(source);
    }

    @Override
    public ListSignatureResponseData[] newArray(int size) {
      return new ListSignatureResponseData[size];
    }
  };
}
