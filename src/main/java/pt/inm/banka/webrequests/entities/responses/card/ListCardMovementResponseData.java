/*
 * Holds one batch of CardMovementResponseData together with two position strings and a hasMore
 * flag, and parcels the whole batch, nesting each movement's own Parcel format. The class stores
 * these values without interpreting them.
 */
package pt.inm.banka.webrequests.entities.responses.card;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ListCardMovementResponseData implements Parcelable {

    // region Properties

    private String datePosition;
    private String orderNumberPosition;
    /**
     * A boxed Boolean, so it may be null as well as true or false. writeValue keeps that
     * distinction.
     */
    private Boolean hasMore;

    private List<CardMovementResponseData> cardMovements;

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

    public List<CardMovementResponseData> getCardMovements() {
        return cardMovements;
    }

    public void setCardMovements(List<CardMovementResponseData> cardMovements) {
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
        // writeTypedList writes the element count and then each movement through its
        // writeToParcel. A null list is written as -1 and read back as null.
        dest.writeTypedList(this.cardMovements);
    }

    public ListCardMovementResponseData() {
        // Starts with an empty list rather than null, so code using the no-arg constructor can add
        // to getCardMovements straight away.
        cardMovements = new ArrayList<>();
    }

    protected ListCardMovementResponseData(Parcel in) {
        this.datePosition = in.readString();
        this.orderNumberPosition = in.readString();
        this.hasMore = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // Builds a new ArrayList, using CardMovementResponseData.CREATOR for each element. This
        // must match the typed list written last.
        this.cardMovements = in.createTypedArrayList(CardMovementResponseData.CREATOR);
    }

    public static final Creator<ListCardMovementResponseData> CREATOR = new Creator<ListCardMovementResponseData>() {
        @Override
        public ListCardMovementResponseData createFromParcel(Parcel source) {
            return new ListCardMovementResponseData(source);
        }

        @Override
        public ListCardMovementResponseData[] newArray(int size) {
            return new ListCardMovementResponseData[size];
        }
    };

    // endregion
}
