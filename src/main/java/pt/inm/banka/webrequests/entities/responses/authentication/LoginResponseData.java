/*
 * Gathers what a login reply returns into one Parcelable object: nested session, customer, ad,
 * contacts and account objects, an unread count, a token, three lists and a flag. writeToParcel
 * emits the fields in a fixed order that differs from their declaration order, and the Parcel
 * constructor reads them back in exactly that order. Nested objects and list elements are
 * flattened by their own Parcelable code, so each nested type has to stay Parcelable for this
 * class to be passed in a Parcel.
 */
package pt.inm.banka.webrequests.entities.responses.authentication;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import pt.inm.banka.webrequests.entities.responses.account.AccountResponseData;
import pt.inm.banka.webrequests.entities.responses.account.customer.CustomerResponseData;
import pt.inm.banka.webrequests.entities.responses.companies.CompanyResponseData;

public class LoginResponseData implements Parcelable {

    private AdResponseData ad;
    private ContactsResponseData contacts;
    private CustomerResponseData customer;
    private SessionResponseData session;
    private AccountResponseData bankAccount;
    /**
     * Boxed so it can be null when no count was supplied; writeValue and readValue carry that null
     * through a Parcel.
     */
    private Long unreadMessages;
    private ArrayList<CompanyResponseData> companies;
    private String rememberMeToken;
    private ArrayList<AccountGroups> accountGroups;
    private ArrayList<InitialActionsResponseData> initialActions;
    private Boolean hasActiveTransactions;

    public ArrayList<InitialActionsResponseData> getInitialActions() {
        return initialActions;
    }

    public void setInitialActions(ArrayList<InitialActionsResponseData> initialActions) {
        this.initialActions = initialActions;
    }

    /**
     * Returns a Boolean that may be null, for example when it was never set, so unboxing the
     * result directly in a condition would throw a NullPointerException.
     */
    public Boolean isHasActiveTransactions() {
        return hasActiveTransactions;
    }

    public LoginResponseData() {
    }

    public ArrayList<AccountGroups> getAccountGroups() {
        return accountGroups;
    }

    public SessionResponseData getSession() {
        return session;
    }

    /**
     * Assigns the single session field despite the plural name; getSession returns whatever is set
     * here.
     */
    public void setSessions(SessionResponseData sessions) {
        this.session = sessions;
    }

    public CustomerResponseData getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerResponseData customer) {
        this.customer = customer;
    }

    public AdResponseData getAd() {
        return ad;
    }

    public void setAd(AdResponseData ad) {
        this.ad = ad;
    }

    public ContactsResponseData getContacts() {
        return contacts;
    }

    public void setContacts(ContactsResponseData contacts) {
        this.contacts = contacts;
    }

    public AccountResponseData getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(AccountResponseData bankAccount) {
        this.bankAccount = bankAccount;
    }

    public Long getUnreadMessages() {
        return unreadMessages;
    }

    public void setUnreadMessages(Long unreadMessages) {
        this.unreadMessages = unreadMessages;
    }

    public ArrayList<CompanyResponseData> getCompanies() {
        return companies;
    }

    public void setCompanies(ArrayList<CompanyResponseData> companies) {
        this.companies = companies;
    }

    public String getRememberMeToken() {
        return rememberMeToken;
    }

    public void setRememberMeToken(String rememberMeToken) {
        this.rememberMeToken = rememberMeToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order of writes defines the parcel layout: session, customer, ad, contacts, bank
        // account, unread count, token, account groups, initial actions, companies, flag. The
        // constructor reads in the same order, so moving, adding or removing a write without the
        // matching read shifts every later value. writeParcelable also records a null object,
        // which readParcelable returns as null.
        dest.writeParcelable(this.session, flags);
        dest.writeParcelable(this.customer, flags);
        dest.writeParcelable(this.ad, flags);
        dest.writeParcelable(this.contacts, flags);
        dest.writeParcelable(this.bankAccount, flags);
        // writeValue tags the value with its type, so a null Long is stored as a null marker and
        // read back as null.
        dest.writeValue(this.unreadMessages);
        dest.writeString(this.rememberMeToken);
        // Each typed list is read back with its element type's CREATOR, so the CREATOR passed in
        // the constructor must match the type written here.
        dest.writeTypedList(this.accountGroups);
        dest.writeTypedList(this.initialActions);
        dest.writeTypedList(this.companies);
        dest.writeValue(this.hasActiveTransactions);
    }

    protected LoginResponseData(Parcel in) {
        // Each readParcelable call is given the class loader of the class it expects, so the
        // nested class can be found when it is rebuilt.
        this.session = in.readParcelable(SessionResponseData.class.getClassLoader());
        this.customer = in.readParcelable(CustomerResponseData.class.getClassLoader());
        this.ad = in.readParcelable(AdResponseData.class.getClassLoader());
        this.contacts = in.readParcelable(ContactsResponseData.class.getClassLoader());
        this.bankAccount = in.readParcelable(AccountResponseData.class.getClassLoader());
        // The cast matches the Long passed to writeValue; if the read order drifted from the write
        // order, the mismatch would show up here as a ClassCastException.
        this.unreadMessages = (Long) in.readValue(Long.class.getClassLoader());
        this.rememberMeToken = in.readString();
        this.accountGroups = in.createTypedArrayList(AccountGroups.CREATOR);
        this.initialActions = in.createTypedArrayList(InitialActionsResponseData.CREATOR);
        this.companies = in.createTypedArrayList(CompanyResponseData.CREATOR);
        this.hasActiveTransactions = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Parcelable.Creator<LoginResponseData> CREATOR = new Parcelable.Creator<LoginResponseData>() {
        @Override
        public LoginResponseData createFromParcel(Parcel source) {
            return new LoginResponseData(source);
        }

        @Override
        public LoginResponseData[] newArray(int size) {
            return new LoginResponseData[size];
        }
    };
}
