/*
 * Holds a list of account movements with begin and end dates, two position strings, an account id
 * and a nullable Boolean flag, and passes them between Android components as a Parcel. Dates are
 * encoded as epoch milliseconds, with -1 standing for null. The movement list is delegated to
 * MovementResponseData.CREATOR, and the Boolean goes through writeValue so its null state is kept.
 */
package pt.inm.banka.webrequests.entities.responses.movement;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

/**
 * Movement list parcelled as two dates, two position strings, the movements, a nullable hasMore
 * flag and the account id.
 */
public class ListMovementsResponseData implements Parcelable {
    /**
     * accountId has a getter but no setter, so in this class it is assigned only when reading from
     * a Parcel.
     */
    private String accountId;
    private Date beginDate;
    private Date endDate;
    private String releaseDatePosition;
    private String orderNumberPosition;
    private ArrayList<MovementResponseData> movements;
    private Boolean hasMore;

    public String getAccountId() {
        return accountId;
    }

    public Date getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(Date beginDate) {
        this.beginDate = beginDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getReleaseDatePosition() {
        return releaseDatePosition;
    }

    public void setReleaseDatePosition(String releaseDatePosition) {
        this.releaseDatePosition = releaseDatePosition;
    }

    public String getOrderNumberPosition() {
        return orderNumberPosition;
    }

    public void setOrderNumberPosition(String orderNumberPosition) {
        this.orderNumberPosition = orderNumberPosition;
    }

    public ArrayList<MovementResponseData> getMovements() {
        return movements;
    }

    public void setMovements(ArrayList<MovementResponseData> movements) {
        this.movements = movements;
    }

    public Boolean getHasMore() {
        return hasMore;
    }

    public void setHasMore(Boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null dates are written as -1; a Date whose time is exactly -1 ms would also read back as
        // null.
        dest.writeLong(this.beginDate != null ? this.beginDate.getTime() : -1);
        dest.writeLong(this.endDate != null ? this.endDate.getTime() : -1);
        dest.writeString(this.releaseDatePosition);
        dest.writeString(this.orderNumberPosition);
        dest.writeTypedList(this.movements);
        // writeValue prefixes a type tag, so a null Boolean is written as a null marker rather
        // than being forced to false.
        dest.writeValue(this.hasMore);
        dest.writeString(this.accountId);
    }

    public ListMovementsResponseData() {
    }

    protected ListMovementsResponseData(Parcel in) {
        // Reads must follow the write order exactly: begin date, end date, the two positions, the
        // movements, hasMore, then the account id.
        long tmpBeginDate = in.readLong();
        // Example: a stored 1700000000000 becomes a Date at that epoch millisecond, while -1
        // becomes null.
        this.beginDate = tmpBeginDate == -1 ? null : new Date(tmpBeginDate);
        long tmpEndDate = in.readLong();
        this.endDate = tmpEndDate == -1 ? null : new Date(tmpEndDate);
        this.releaseDatePosition = in.readString();
        this.orderNumberPosition = in.readString();
        this.movements = in.createTypedArrayList(MovementResponseData.CREATOR);
        // readValue returns null when the null marker was written, so the flag can be true, false
        // or null afterwards. Callers unboxing it without a null check would throw.
        this.hasMore = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.accountId = in.readString();
    }

    public static final Creator<ListMovementsResponseData> CREATOR = new Creator<ListMovementsResponseData>() {
        @Override
        public ListMovementsResponseData createFromParcel(Parcel source) {
            return new ListMovementsResponseData(source);
        }

        @Override
        public ListMovementsResponseData[] newArray(int size) {
            return new ListMovementsResponseData[size];
        }
    };
}
