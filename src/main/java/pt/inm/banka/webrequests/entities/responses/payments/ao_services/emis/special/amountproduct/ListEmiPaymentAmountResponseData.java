/*
 * Holds a product's list of amount options together with the allowed minimum and maximum amounts
 * and a currency, and moves them through an Android Parcel. The list goes through writeTypedList
 * and createTypedArrayList, which use each element's own writeToParcel and CREATOR. The two
 * BigDecimal limits travel by Java serialization, because Parcel has no BigDecimal method. Write
 * and read orders must match.
 */
package pt.inm.banka.webrequests.entities.responses.payments.ao_services.emis.special.amountproduct;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ListEmiPaymentAmountResponseData implements Parcelable {
    /**
     * Starts empty, so a new instance returns an empty list rather than null until a setter or the
     * Parcel constructor replaces it.
     */
    private ArrayList<EmiPaymentAmountResponseData> productDetails = new ArrayList<>();
    private BigDecimal minAmount;
    private BigDecimal maxAmount;
    private String currency;

    public ArrayList<EmiPaymentAmountResponseData> getProductDetails() {
        return productDetails;
    }

    public void setProductDetails(ArrayList<EmiPaymentAmountResponseData> productDetails) {
        this.productDetails = productDetails;
    }

    public BigDecimal getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(BigDecimal minAmount) {
        this.minAmount = minAmount;
    }

    public BigDecimal getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(BigDecimal maxAmount) {
        this.maxAmount = maxAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ListEmiPaymentAmountResponseData() {
    }

    protected ListEmiPaymentAmountResponseData(Parcel in) {
        // Builds a new ArrayList; a null list written by writeTypedList comes back as null, not
        // empty.
        this.productDetails = in.createTypedArrayList(EmiPaymentAmountResponseData.CREATOR);
        // readSerializable returns a plain Object, hence the cast; a null limit comes back as
        // null.
        this.minAmount = (BigDecimal) in.readSerializable();
        this.maxAmount = (BigDecimal) in.readSerializable();
        this.currency = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.productDetails);
        dest.writeSerializable(this.minAmount);
        dest.writeSerializable(this.maxAmount);
        dest.writeString(this.currency);
    }

    public static final Parcelable.Creator<ListEmiPaymentAmountResponseData> CREATOR = new Parcelable.Creator<ListEmiPaymentAmountResponseData>() {
        @Override
        public ListEmiPaymentAmountResponseData createFromParcel(Parcel source) {
            return new ListEmiPaymentAmountResponseData(source);
        }

        @Override
        public ListEmiPaymentAmountResponseData[] newArray(int size) {
            return new ListEmiPaymentAmountResponseData[size];
        }
    };
}
