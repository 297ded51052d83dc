/*
 * Carries the result of a deposit creation: the new account, the operation id and the operation
 * date, filled by Gson and passable as a Parcelable. Its parcel form starts with whatever the
 * AfterChallengeResponseData parent writes and then appends its own three fields.
 */
package pt.inm.banka.webrequests.entities.responses.terms;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import pt.inm.banka.webrequests.entities.responses.challenge.AfterChallengeResponseData;

import com.google.gson.annotations.SerializedName;

public class CreateDepositResponseData extends AfterChallengeResponseData implements Parcelable {

    @SerializedName("newAccount")
    private NewAccountResponseData newAccount;
    @SerializedName("operationId")
    private long operationId;
    @SerializedName("operationDate")
    private Date operationDate;


    public NewAccountResponseData getNewAccount() {
        return newAccount;
    }

    public void setNewAccount(NewAccountResponseData newAccount) {
        this.newAccount = newAccount;
    }

    /**
     * Constructor
     */
    public CreateDepositResponseData() {

    }

    public long getOperationId() {
        return operationId;
    }

    public void setOperationId(long operationId) {
        this.operationId = operationId;
    }

    public Date getOperationDate() {
        return operationDate;
    }

    public void setOperationDate(Date operationDate) {
        this.operationDate = operationDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The parent's data goes first, and the Parcel constructor calls super(in) first for the
        // same reason. Both sides must handle the parent's portion before newAccount, or every
        // later read is misaligned.
        super.writeToParcel(parcel, i);
        parcel.writeParcelable(newAccount, i);
        parcel.writeLong(operationId);
        // A null operationDate is written as -1 and read back as null, so a stored -1 always
        // decodes to null rather than to an instant.
        parcel.writeLong(operationDate != null ? operationDate.getTime() : -1);
    }

    public static final Creator<CreateDepositResponseData> CREATOR = new Creator<CreateDepositResponseData>() {
        @Override
        public CreateDepositResponseData createFromParcel(Parcel in) {
            return new CreateDepositResponseData(in);
        }

        @Override
        public CreateDepositResponseData[] newArray(int size) {
            return new CreateDepositResponseData[size];
        }
    };

    protected CreateDepositResponseData(Parcel in) {
        super(in);
        newAccount = in.readParcelable(NewAccountResponseData.class.getClassLoader());
        operationId = in.readLong();
        long tmpOperationDate = in.readLong();
        operationDate = tmpOperationDate == -1 ? null : new Date(tmpOperationDate);
    }

}
