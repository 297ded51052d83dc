/*
 * Extends the shared payment result with a list of messages, so Gson fills the parent's fields and
 * inssMessages from the same JSON object. Parcelling writes the parent's fields first and the list
 * after them, and the Parcel constructor reads them back in that order.
 */
package pt.inm.banka.webrequests.entities.responses.payments.mz_services.sysapp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class SysappInssPaymentResponseData extends SysappCommonResponseData implements Parcelable{

    /**
     * writeTypedList and createTypedArrayList below need the element type to be Parcelable with
     * its own CREATOR.
     */
    @SerializedName("inssMessages")
    private ArrayList<SysappMessageResponseData> inssMessages;



    /********************************************************************
     * Public methods
     *******************************************************************/

    public SysappInssPaymentResponseData() {
    }

    public ArrayList<SysappMessageResponseData> getInssMessages() {
        return inssMessages;
    }

    public void setInssMessages(ArrayList<SysappMessageResponseData> inssMessages) {
        this.inssMessages = inssMessages;
    }



    /*******************************************************************
     * Parcelable stuff
     ******************************************************************/

    protected SysappInssPaymentResponseData(Parcel in) {
        // Must run first because the parent's fields sit at the front of the parcel.
        super(in);
        // A list written as null comes back as null rather than as an empty list.
        this.inssMessages = in.createTypedArrayList(SysappMessageResponseData.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.inssMessages);
    }

    /**
     * Hides the parent's CREATOR so that unparcelling through this class builds the subclass along
     * with its message list.
     */
    public static final Parcelable.Creator<SysappInssPaymentResponseData> CREATOR = new Parcelable.Creator<SysappInssPaymentResponseData>() {

        @Override
        public SysappInssPaymentResponseData createFromParcel(Parcel in) {
            return new SysappInssPaymentResponseData(in);
        }

        @Override
        public SysappInssPaymentResponseData[] newArray(int size) {
            return new SysappInssPaymentResponseData[size];
        }
    };
}
