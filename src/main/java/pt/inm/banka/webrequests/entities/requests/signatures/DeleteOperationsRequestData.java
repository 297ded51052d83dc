/*
 * Wraps a list of operation id strings so it can travel in an Android Parcel: writeToParcel writes
 * the list, and CREATOR rebuilds the object through the protected Parcel constructor, which reads
 * the list back.
 */
package pt.inm.banka.webrequests.entities.requests.signatures;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DeleteOperationsRequestData implements Parcelable{

  private ArrayList<String> id;

  public DeleteOperationsRequestData(ArrayList<String> id) {
    this.id = id;
  }

  /**
   * Swaps in the given list by reference, so later changes to the caller's list are seen here.
   */
  public void setOperationIds(ArrayList<String> ids) {
    this.id = ids;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeStringList(this.id);
  }

  protected DeleteOperationsRequestData(Parcel in) {
    this.id = in.createStringArrayList();
  }

  public static final Creator<DeleteOperationsRequestData> CREATOR = new Creator<DeleteOperationsRequestData>() {
    @Override
    public DeleteOperationsRequestData createFromParcel(Parcel source) {
      return new DeleteOperationsRequestData(source);
    }

    @Override
    public DeleteOperationsRequestData[] newArray(int size) {
      return new DeleteOperationsRequestData[size];
    }
  };
}
