/*
 * Holds one batch of CardMovementV2ResponseData with the same two position strings and hasMore
 * flag as ListCardMovementResponseData, and parcels them in the same order. The movements are
 * nested Parcels built by CardMovementV2ResponseData.
 */
package pt.inm.banka.webrequests.entities.responses.card;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ListCardMovementV2ResponseData implements Parcelable {

    // region Properties

    private String datePosition;
    private String orderNumberPosition;
    /**
     * A boxed Boolean, so null is a third possible state besides true and false.
     */
    private Boolean hasMore;

    private List<CardMovementV2ResponseData> cardMovements;

    // endregion

    // region Getters & Setters

    public String getDatePosition() {
        return datePosition;
    }

    public void setDatePosition(String datePosition) {
        this.datePosition = datePosition;
    }

    public String getOrderNumberPosition() {
        return orderNumberPosition;
    }

    public void setOrderNumberPosition(String orderNumberPosition) {
        this.orderNumberPosition = orderNumberPosition;
    }

    public Boolean getHasMore() {
        return hasMore;
    }

    public void setHasMore(Boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<CardMovementV2ResponseData> getCardMovements() {
        return cardMovements;
    }

    public void setCardMovements(List<CardMovementV2ResponseData> cardMovements) {
        this.cardMovements = cardMovements;
    }

    // endregion

    // region Parcelable Implementation

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.datePosition);
        dest.writeString(this.orderNumberPosition);
        dest.writeValue(this.hasMore);
        // Writes the count and then each element. A null list is written as -1.
        dest.writeTypedList(this.cardMovements);
    }

    /**
     * Unlike ListCardMovementResponseData, this leaves cardMovements null. Callers of
     * getCardMovements on an instance built this way must handle null.
     */
    public ListCardMovementV2ResponseData() {
    }

    protected ListCardMovementV2ResponseData(Parcel in) {
        this.datePosition = in.readString();
        this.orderNumberPosition = in.readString();
        this.hasMore = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // Uses the V2 CREATOR. A -1 count yields null; any other count yields a new ArrayList of
        // that many movements.
        this.cardMovements = in.createTypedArrayList(CardMovementV2ResponseData.CREATOR);
    }

    /**
     * The static CREATOR that Android uses to rebuild the list from a Parcel.
     */
    public static final Creator<ListCardMovementV2ResponseData> CREATOR = new Creator<ListCardMovementV2ResponseData>() {
        @Override
        public ListCardMovementV2ResponseData createFromParcel(Parcel source) {
            return new ListCardMovementV2ResponseData(source);
        }

        @Override
        public ListCardMovementV2ResponseData[] newArray(int size) {
            return new ListCardMovementV2ResponseData[size];
        }
    };

    // endregion


}
