package pt.inm.banka.webrequests.entities.responses.challenge;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the responses to operations that may ask for a challenge. It holds no data of its own, so
 * its parcelled form is empty.
 */
public class AfterChallengeResponseData implements Parcelable {

    public AfterChallengeResponseData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected AfterChallengeResponseData(Parcel in) {
    }

    public static final Parcelable.Creator<AfterChallengeResponseData> CREATOR = new Parcelable.Creator<AfterChallengeResponseData>() {
        @Override
        public AfterChallengeResponseData createFromParcel(Parcel source) {
            return new AfterChallengeResponseData(source);
        }

        @Override
        public AfterChallengeResponseData[] newArray(int size) {
            return new AfterChallengeResponseData[size];
        }
    };
}
