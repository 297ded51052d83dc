/*
 * Wraps a list of payment products and passes it through an Android Parcel. Each element is
 * written with its own writeToParcel and rebuilt with its CREATOR.
 */
package pt.inm.banka.webrequests.entities.responses.payments.ao_services.emis.special.products;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ListEmiPaymentProductResponseData implements Parcelable {
    /**
     * Starts as an empty ArrayList, so on a new instance getProductList returns an empty list
     * rather than null.
     */
    private List<EmiPaymentProductResponseData> productList = new ArrayList<>();

    public List<EmiPaymentProductResponseData> getProductList() {
        return productList;
    }

    public void setProductList(List<EmiPaymentProductResponseData> productList) {
        this.productList = productList;
    }

    public ListEmiPaymentProductResponseData() {
    }

    protected ListEmiPaymentProductResponseData(Parcel in) {
        // Produces an ArrayList whatever List type was set before writing; a list written as null
        // reads back as null.
        this.productList = in.createTypedArrayList(EmiPaymentProductResponseData.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the element count and then each product in order; that order is kept on reading.
        dest.writeTypedList(this.productList);
    }

    public static final Parcelable.Creator<ListEmiPaymentProductResponseData> CREATOR = new Parcelable.Creator<ListEmiPaymentProductResponseData>() {
        @Override
        public ListEmiPaymentProductResponseData createFromParcel(Parcel source) {
            return new ListEmiPaymentProductResponseData(source);
        }

        @Override
        public ListEmiPaymentProductResponseData[] newArray(int size) {
            return new ListEmiPaymentProductResponseData[size];
        }
    };
}
