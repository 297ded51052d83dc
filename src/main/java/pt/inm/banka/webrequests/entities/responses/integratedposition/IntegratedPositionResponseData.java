/*
 * Carries an integrated position summary: three money totals, a currency code, and two lists of
 * account rows, one for assets and one for debts. The Parcel constructor reads exactly the six
 * values writeToParcel writes, in the same order. It hands each account row to
 * IntegratedPositionAccountResponseData.CREATOR and each total to the money type's own parcel
 * code. The only constructor is protected, so new instances come from CREATOR, subclasses or code
 * in the same package.
 */
package pt.inm.banka.webrequests.entities.responses.integratedposition;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class IntegratedPositionResponseData implements Parcelable{
    private MoneyResponseData totalDebt;
    private MoneyResponseData totalAssets;
    private MoneyResponseData totalAssetsCurrentAccounts;
    private String currency;
    /**
     * Either list may be null. writeTypedList then writes -1 and createTypedArrayList returns
     * null, so null and empty lists stay distinct after a round trip.
     */
    private ArrayList<IntegratedPositionAccountResponseData> accountsAssets;
    private ArrayList<IntegratedPositionAccountResponseData> accountsDebt;

    /**
     * This constructor requires a Parcel positioned at data written by writeToParcel.
     */
    protected IntegratedPositionResponseData(Parcel in) {
        totalDebt = in.readParcelable(MoneyResponseData.class.getClassLoader());
        totalAssets = in.readParcelable(MoneyResponseData.class.getClassLoader());
        totalAssetsCurrentAccounts = in.readParcelable(MoneyResponseData.class.getClassLoader());
        currency = in.readString();
        // Assets are read before debts because they were written in that order; swapping these two
        // lines would silently put debt rows in the assets list.
        accountsAssets = in.createTypedArrayList(IntegratedPositionAccountResponseData.CREATOR);
        accountsDebt = in.createTypedArrayList(IntegratedPositionAccountResponseData.CREATOR);
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Totals go first, then currency, then the two lists; the constructor mirrors this
        // sequence.
        dest.writeParcelable(totalDebt, flags);
        dest.writeParcelable(totalAssets, flags);
        dest.writeParcelable(totalAssetsCurrentAccounts, flags);
        dest.writeString(currency);
        dest.writeTypedList(accountsAssets);
        dest.writeTypedList(accountsDebt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IntegratedPositionResponseData> CREATOR = new Creator<IntegratedPositionResponseData>() {
        @Override
        public IntegratedPositionResponseData createFromParcel(Parcel in) {
            return new IntegratedPositionResponseData(in);
        }

        @Override
        public IntegratedPositionResponseData[] newArray(int size) {
            return new IntegratedPositionResponseData[size];
        }
    };

    public MoneyResponseData getTotalDebt() {
        return totalDebt;
    }

    public void setTotalDebt(MoneyResponseData totalDebt) {
        this.totalDebt = totalDebt;
    }

    public MoneyResponseData getTotalAssets() {
        return totalAssets;
    }

    public void setTotalAssets(MoneyResponseData totalAssets) {
        this.totalAssets = totalAssets;
    }

    public MoneyResponseData getTotalAssetsCurrentAccounts() {
        return totalAssetsCurrentAccounts;
    }

    public void setTotalAssetsCurrentAccounts(MoneyResponseData totalAssetsCurrentAccounts) {
        this.totalAssetsCurrentAccounts = totalAssetsCurrentAccounts;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public ArrayList<IntegratedPositionAccountResponseData> getAccountsAssets() {
        return accountsAssets;
    }

    public void setAccountsAssets(ArrayList<IntegratedPositionAccountResponseData> accountsAssets) {
        this.accountsAssets = accountsAssets;
    }

    public ArrayList<IntegratedPositionAccountResponseData> getAccountsDebt() {
        return accountsDebt;
    }

    public void setAccountsDebt(ArrayList<IntegratedPositionAccountResponseData> accountsDebt) {
        this.accountsDebt = accountsDebt;
    }
}
