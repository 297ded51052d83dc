/*
 * Groups a list of SignaturesChildWrapper items under one account with its name, number, available
 * amount and currency. It also keeps view state: expanded, was expanded, a balance status, a
 * checked status and a showSnack flag. The constructor sets the account data and children and
 * turns showSnack on. cloneSignature makes a new wrapper that shares the same children list and
 * copies part of the view state. The whole group, children included, moves through a Parcel, with
 * writeToParcel and the Parcel constructor using one field order.
 */
package pt.inm.bancomais.entities.local.signatures;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;

public class SignaturesListEntityWrapper implements Parcelable {


    /**
     * Package-private unlike the other fields, so classes in this package can read and write it
     * directly.
     */
    long accountId;
    private String accountName;
    private String accountNumber;
    private BigDecimal availableAmount;
    private boolean isExpanded;
    private boolean wasExpanded;
    /**
     * Both ints start at 0, are copied by cloneSignature and cross the parcel as ints.
     */
    private int balanceStatus;
    private int checkedStatus;
    private String currency;
    private boolean showSnack;
    private ArrayList<SignaturesChildWrapper> childrenList;

    public SignaturesListEntityWrapper(long accountId, String accountName, String accountNumber,
                                       BigDecimal availableAmount, String currency, ArrayList<SignaturesChildWrapper> childrenList) {
        this.accountName = accountName;
        this.accountNumber = accountNumber;
        this.availableAmount = availableAmount;
        this.childrenList = childrenList;
        this.currency = currency;
        this.accountId = accountId;
        // showSnack starts true for every new wrapper, clones included.
        this.showSnack = true;
    }

    public void setShowSnack(boolean showSnack) {
        this.showSnack = showSnack;
    }

    public boolean isShowSnack() {
        return showSnack;
    }

    /**
     * Builds a new wrapper from this one's account data, then copies isExpanded, balanceStatus and
     * checkedStatus. The children list is passed by reference, so both wrappers hold the same list
     * and changes to its items show in both. wasExpanded is not copied and starts false, and
     * showSnack is reset to true by the constructor whatever this wrapper holds.
     */
    public SignaturesListEntityWrapper cloneSignature()
    {

        SignaturesListEntityWrapper signaturesListEntityWrapper = new SignaturesListEntityWrapper(accountId, accountName, accountNumber,
                availableAmount, currency, childrenList);

        signaturesListEntityWrapper.setExpanded(this.isExpanded());

        signaturesListEntityWrapper.setBalanceStatus(this.balanceStatus);


        signaturesListEntityWrapper.setCheckedStatus(this.checkedStatus);

      return signaturesListEntityWrapper;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public BigDecimal getAvailableAmount() {
        return availableAmount;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public int getBalanceStatus() {
        return balanceStatus;
    }

    public int getCheckedStatus() {
        return checkedStatus;
    }

    public ArrayList<SignaturesChildWrapper> getChildrenList() {
        return childrenList;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setCheckedStatus(int checkedStatus) {
        this.checkedStatus = checkedStatus;
    }

    public void setBalanceStatus(int balanceStatus) {
        this.balanceStatus = balanceStatus;
    }

    public String getCurrency() {
        return currency;
    }

    public void setChildrenList(ArrayList<SignaturesChildWrapper> childrenList) {
        this.childrenList = childrenList;
    }

    public boolean isWasExpanded() {
        return wasExpanded;
    }

    public void setWasExpanded(boolean wasExpanded) {
        this.wasExpanded = wasExpanded;
    }

    public void setAvailableAmount(BigDecimal availableAmount){
        this.availableAmount = availableAmount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.accountId);
        dest.writeString(this.accountName);
        dest.writeString(this.accountNumber);
        dest.writeSerializable(this.availableAmount);
        dest.writeByte(this.isExpanded ? (byte) 1 : (byte) 0);
        dest.writeByte(this.wasExpanded ? (byte) 1 : (byte) 0);
        dest.writeInt(this.balanceStatus);
        dest.writeInt(this.checkedStatus);
        dest.writeString(this.currency);
        // Each child goes out through SignaturesChildWrapper.writeToParcel and is rebuilt with its
        // CREATOR.
        dest.writeTypedList(this.childrenList);
        // Equivalent to showSnack ? 1 : 0, written in negated form.
        dest.writeByte(!this.showSnack ? (byte) 0 : (byte) 1);
    }

    /**
     * Reads the fields back in write order; childrenList comes back null only if a null list was
     * written.
     */
    protected SignaturesListEntityWrapper(Parcel in) {
        this.accountId = in.readLong();
        this.accountName = in.readString();
        this.accountNumber = in.readString();
        this.availableAmount = (BigDecimal) in.readSerializable();
        this.isExpanded = in.readByte() != 0;
        this.wasExpanded = in.readByte() != 0;
        this.balanceStatus = in.readInt();
        this.checkedStatus = in.readInt();
        this.currency = in.readString();
        this.childrenList = in.createTypedArrayList(SignaturesChildWrapper.CREATOR);
        this.showSnack = in.readByte() != 0;
    }

    /**
     * Android needs this to recreate wrappers; newArray returns an array of nulls of the given
     * size.
     */
    public static final Parcelable.Creator<SignaturesListEntityWrapper> CREATOR = new Parcelable.Creator<SignaturesListEntityWrapper>() {
        @Override
        public SignaturesListEntityWrapper createFromParcel(Parcel source) {
            return new SignaturesListEntityWrapper(source);
        }

        @Override
        public SignaturesListEntityWrapper[] newArray(int size) {
            return new SignaturesListEntityWrapper[size];
        }
    };
}
