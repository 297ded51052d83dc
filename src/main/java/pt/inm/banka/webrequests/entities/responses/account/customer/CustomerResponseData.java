/*
 * Holds the customer's identity, contacts, status, language and branch id, readable through
 * getters. Only alias, msisdn and defaultLanguage have setters, so only those three can be changed
 * in place. As a Parcelable, writeToParcel and the Parcel constructor move the ten fields in one
 * fixed order, and CREATOR rebuilds an instance from that order.
 */
package pt.inm.banka.webrequests.entities.responses.account.customer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The logged-in customer. bankingBranch holds the id of the customer's branch
 * (BranchResponseData.getId).
 */
public class CustomerResponseData implements Parcelable {

    private Long id;
    private String name;
    private String alias;
    private String email;
    private String msisdn;
    private String firstContact;
    private String secondContact;
    private String status;
    private String defaultLanguage;
    private Long bankingBranch;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getEmail() {
        return email;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getFirstContact() {
        return firstContact;
    }

    public String getSecondContact() {
        return secondContact;
    }

    public String getStatus() {
        return status;
    }

    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    public void setDefaultLanguage(String defaultLanguage) {
        this.defaultLanguage = defaultLanguage;
    }

    public Long getBankingBranch() {
        return bankingBranch;
    }

    /**
     * Leaves every field null.
     */
    public CustomerResponseData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id is a nullable Long, so writeValue is used. It tags the value's type and also stores
        // null, which writeLong could not.
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeString(this.alias);
        dest.writeString(this.email);
        dest.writeString(this.msisdn);
        dest.writeString(this.firstContact);
        dest.writeString(this.secondContact);
        dest.writeString(this.status);
        dest.writeString(this.defaultLanguage);
        // bankingBranch also uses writeValue, so a null branch stays null after the round trip.
        dest.writeValue(this.bankingBranch);
    }

    protected CustomerResponseData(Parcel in) {
        // readValue returns an Object, hence the cast. It returns null when null was written.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.alias = in.readString();
        this.email = in.readString();
        this.msisdn = in.readString();
        this.firstContact = in.readString();
        this.secondContact = in.readString();
        this.status = in.readString();
        this.defaultLanguage = in.readString();
        // This is the last read, matching the last write. All ten reads must keep writeToParcel's
        // order, because a Parcel holds no field names.
        this.bankingBranch = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Parcelable.Creator<CustomerResponseData> CREATOR = new Parcelable.Creator<CustomerResponseData>() {
        @Override
        public CustomerResponseData createFromParcel(Parcel source) {
            return new CustomerResponseData(source);
        }

        @Override
        public CustomerResponseData[] newArray(int size) {
            return new CustomerResponseData[size];
        }
    };
}
