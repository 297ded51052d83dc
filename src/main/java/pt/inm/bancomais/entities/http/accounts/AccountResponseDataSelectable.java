/*
 * Wraps an AccountResponseData with a selected flag so the pair can be passed between Android
 * components as a Parcel. writeToParcel writes the flag as one byte and then the account as a
 * nested Parcelable. The Parcel constructor, reached through CREATOR, reads them back in that same
 * order, so the two methods must always change together.
 */
package pt.inm.bancomais.entities.http.accounts;

import android.os.Parcel;
import android.os.Parcelable;

import pt.inm.banka.webrequests.entities.responses.account.AccountResponseData;

public class AccountResponseDataSelectable implements Parcelable {

    private boolean                 selected;
    private AccountResponseData     accountResponseData;

    public AccountResponseDataSelectable(boolean selected, AccountResponseData accountResponseData) {
        this.selected           = selected;
        this.accountResponseData = accountResponseData;
    }

    public AccountResponseData getAccountResponseData() {
        return accountResponseData;
    }

    public void setAccountResponseData(AccountResponseData accountResponseData) {
        this.accountResponseData = accountResponseData;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is written as byte 1 for true and 0 for false; on reading, any non-zero byte
        // counts as true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.accountResponseData, flags);
    }

    /**
     * The no-argument constructor leaves selected false and the account null.
     */
    public AccountResponseDataSelectable() {
    }

    protected AccountResponseDataSelectable(Parcel in) {
        this.selected = in.readByte() != 0;
        // The account type's class loader is passed so the nested Parcelable's concrete class can
        // be found when unparcelling.
        this.accountResponseData = in.readParcelable(AccountResponseData.class.getClassLoader());
    }

    public static final Parcelable.Creator<AccountResponseDataSelectable> CREATOR = new Parcelable.Creator<AccountResponseDataSelectable>() {
        @Override
        public AccountResponseDataSelectable createFromParcel(Parcel source) {
            return new AccountResponseDataSelectable(source);
        }

        @Override
        public AccountResponseDataSelectable[] newArray(int size) {
            return new AccountResponseDataSelectable[size];
        }
    };
}
