/*
 * Response to a top-up request; it extends AfterChallengeResponseData and adds one nested
 * KambaTopUpResponse, which Gson fills from the JSON key kambaRequestView. writeToParcel writes
 * that nested object, and the Parcel constructor, reached through CREATOR, reads it back.
 */
package pt.inm.banka.webrequests.entities.responses.operations.kamba;

import android.os.Parcel;
import android.os.Parcelable;

import pt.inm.banka.webrequests.entities.responses.challenge.AfterChallengeResponseData;

import com.google.gson.annotations.SerializedName;

public class KambaTopUpRequestResponse extends AfterChallengeResponseData implements Parcelable {
    @SerializedName("kambaRequestView")
    protected KambaTopUpResponse _kambaTopUpResponseData;

    public KambaTopUpResponse getKambaTopUpResponseData() {
        return _kambaTopUpResponseData;
    }

    public void setKambaTopUpResponseData(KambaTopUpResponse _kambaTopUpResponseData) {
        this._kambaTopUpResponseData = _kambaTopUpResponseData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested response is written with writeParcelable, so null is allowed and the class
        // name is stored for the reader.
        dest.writeParcelable(this._kambaTopUpResponseData, flags);
    }

    public KambaTopUpRequestResponse() {
    }

    protected KambaTopUpRequestResponse(Parcel in) {
        // KambaTopUpResponse's class loader lets the class name stored by writeParcelable be
        // resolved; null comes back as null.
        this._kambaTopUpResponseData = in.readParcelable(KambaTopUpResponse.class.getClassLoader());
    }

    public static final Parcelable.Creator<KambaTopUpRequestResponse> CREATOR = new Parcelable.Creator<KambaTopUpRequestResponse>() {
        @Override
        public KambaTopUpRequestResponse createFromParcel(Parcel source) {
            return new KambaTopUpRequestResponse(source);
        }

        @Override
        public KambaTopUpRequestResponse[] newArray(int size) {
            return new KambaTopUpRequestResponse[size];
        }
    };
}
