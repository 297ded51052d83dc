/*
 * Holds one account row of an integrated position (name, number, type, two money amounts, a
 * description and an error code with message) and moves it across Android Parcels. writeToParcel
 * and the Parcel constructor handle the same eight fields in the same order, and CREATOR is how
 * Android and enclosing typed lists rebuild instances. Most fields have plain setters; the two
 * error fields have only getters.
 */
package pt.inm.banka.webrequests.entities.responses.integratedposition;

import android.os.Parcel;
import android.os.Parcelable;

public class IntegratedPositionAccountResponseData implements Parcelable {
    private String name;
    private String accountNumber;
    private String accountType;

    private MoneyResponseData original;
    private MoneyResponseData converted;

    private String description;

    /**
     * No setter exists for errorCode or errorCodeMessage, so within this class they are filled
     * only by the Parcel constructor.
     */
    private String errorCode;
    private String errorCodeMessage;

    public String getErrorCodeMessage() {
        return errorCodeMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public MoneyResponseData getOriginal() {
        return original;
    }

    public void setOriginal(MoneyResponseData original) {
        this.original = original;
    }

    public MoneyResponseData getConverted() {
        return converted;
    }

    public void setConverted(MoneyResponseData converted) {
        this.converted = converted;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The no-argument constructor leaves every field null, so parcelling such a row writes null
     * strings and null parcelables.
     */
    public IntegratedPositionAccountResponseData(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.accountNumber);
        dest.writeString(this.accountType);
        // A null amount is written as a null marker and comes back as null from readParcelable, so
        // a missing amount survives the round trip.
        dest.writeParcelable(this.original, flags);
        dest.writeParcelable(this.converted, flags);
        dest.writeString(this.description);
        dest.writeString(this.errorCode);
        dest.writeString(this.errorCodeMessage);
    }

    protected IntegratedPositionAccountResponseData(Parcel in) {
        this.name = in.readString();
        this.accountNumber = in.readString();
        this.accountType = in.readString();
        // MoneyResponseData's class loader is passed so the parcelled amount can be
        // re-instantiated. The read order here must stay identical to writeToParcel, or every
        // later field would read the wrong bytes.
        this.original = in.readParcelable(MoneyResponseData.class.getClassLoader());
        this.converted = in.readParcelable(MoneyResponseData.class.getClassLoader());
        this.description = in.readString();
        this.errorCode = in.readString();
        this.errorCodeMessage = in.readString();
    }

    public static final Creator<IntegratedPositionAccountResponseData> CREATOR = new Creator<IntegratedPositionAccountResponseData>() {
        @Override
        public IntegratedPositionAccountResponseData createFromParcel(Parcel source) {
            return new IntegratedPositionAccountResponseData(source);
        }

        @Override
        public IntegratedPositionAccountResponseData[] newArray(int size) {
            return new IntegratedPositionAccountResponseData[size];
        }
    };
}
