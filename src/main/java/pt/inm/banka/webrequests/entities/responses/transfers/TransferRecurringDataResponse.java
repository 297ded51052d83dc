/*
 * Wraps the result of creating a recurring transfer after a challenge step, holding the
 * superclass's data, the created transfer and a result info block, all parcelable. The parent's
 * fields always come first in the Parcel. For that reason writeToParcel calls super before writing
 * its own two objects, and the Parcel constructor calls super(in) before reading them.
 */
package pt.inm.banka.webrequests.entities.responses.transfers;

import android.os.Parcel;
import android.os.Parcelable;

import pt.inm.banka.webrequests.entities.responses.challenge.AfterChallengeResponseData;

public class TransferRecurringDataResponse extends AfterChallengeResponseData
        implements Parcelable {

    private CreateTransferRecurringResponseData transfer;

    private ResultInfoResponseData resultInfo;

    public CreateTransferRecurringResponseData getTransfer() {
        return transfer;
    }

    public TransferRecurringDataResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable records the class name with each object, so a null transfer or result
        // info is written as null and read back as null.
        dest.writeParcelable(this.transfer, flags);
        dest.writeParcelable(this.resultInfo, flags);
    }

    protected TransferRecurringDataResponse(Parcel in) {
        super(in);
        this.transfer = in.readParcelable(CreateTransferRecurringResponseData.class.getClassLoader());
        this.resultInfo = in.readParcelable(ResultInfoResponseData.class.getClassLoader());
    }

    public static final Creator<TransferRecurringDataResponse> CREATOR = new Creator<TransferRecurringDataResponse>() {
        @Override
        public TransferRecurringDataResponse createFromParcel(Parcel source) {
            return new TransferRecurringDataResponse(source);
        }

        @Override
        public TransferRecurringDataResponse[] newArray(int size) {
            return new TransferRecurringDataResponse[size];
        }
    };
}
