package pt.inm.banka.webrequests.entities.responses.card;

import android.os.Parcel;
import android.os.Parcelable;

public class CardMovementInfoResponseData implements Parcelable {

    public CardMovementInfoResponseData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected CardMovementInfoResponseData(Parcel in) {
    }

    public static final Parcelable.Creator<CardMovementInfoResponseData> CREATOR = new Parcelable.Creator<CardMovementInfoResponseData>() {
        @Override
        public CardMovementInfoResponseData createFromParcel(Parcel source) {
            return new CardMovementInfoResponseData(source);
        }

        @Override
        public CardMovementInfoResponseData[] newArray(int size) {
            return new CardMovementInfoResponseData[size];
        }
    };
}
