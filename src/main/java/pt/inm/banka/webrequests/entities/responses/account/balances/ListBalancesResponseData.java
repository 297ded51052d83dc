/*
 * Wraps the two lists Gson fills from a balances reply: "balanceViews" into balance entries and
 * "bankAccountTypeView" into account types. It is not Parcelable, and its getters return the
 * stored lists themselves, so a caller's changes to them show up here; a missing key leaves its
 * list null.
 */
package pt.inm.banka.webrequests.entities.responses.account.balances;

import java.util.ArrayList;

import pt.inm.banka.webrequests.entities.responses.account.AccountTypeResponseData;

import com.google.gson.annotations.SerializedName;

public class ListBalancesResponseData {

    @SerializedName("balanceViews")
    private ArrayList<BalancesResponseData> mBalanceList;

    @SerializedName("bankAccountTypeView")
    private ArrayList<AccountTypeResponseData> mBankAccountTypeList;

    public ArrayList<BalancesResponseData> getBalanceList() {
        return mBalanceList;
    }

    public void setBalanceList(ArrayList<BalancesResponseData> balanceList) {
        mBalanceList = balanceList;
    }

    public ArrayList<AccountTypeResponseData> getBankAccountTypeList() {
        return mBankAccountTypeList;
    }

    public void setBankAccountTypeList(ArrayList<AccountTypeResponseData> bankAccountTypeList) {
        mBankAccountTypeList = bankAccountTypeList;
    }
}
