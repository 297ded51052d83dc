/*
 * Gson fills this list response with the account types from "bankAccountTypeView" and the accounts
 * from "bankAccountView". The getters return the stored lists themselves, so when a caller changes
 * them, this object changes too.
 */
package pt.inm.banka.webrequests.entities.responses.account;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ListAccountsResponseData implements Serializable {

    @SerializedName("bankAccountTypeView")
    private ArrayList<AccountTypeResponseData> accountTypes;

    @SerializedName("bankAccountView")
    private ArrayList<AccountResponseData> bankAccountView;

    public ArrayList<AccountResponseData> getAccounts() {
        return bankAccountView;
    }

    public ArrayList<AccountTypeResponseData> getAccountTypes() {
        return accountTypes;
    }

    /**
     * Only the account list can be replaced; the types list has no setter.
     */
    public void setBankAccountList(ArrayList<AccountResponseData> bankAccountView) {
        this.bankAccountView = bankAccountView;
    }
}
