/*
 * Holds three display strings for a payment's result card and carries them between screens as a
 * Parcel. The amount is already formatted, so nothing here parses or converts it. Each value is
 * written and read as a possibly null String in a fixed order.
 */
package pt.inm.bancomais.entities.local.payments;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The card shown on a payment's result: its title (the operator), the formatted amount and the
 * receipt text. Any of them may be null.
 */
public class PaymentCardInfoEntity implements Parcelable {

    private String title;
    private String amount;
    private String receipt;

    public PaymentCardInfoEntity(String title, String amount, String receipt) {
        this.title = title;
        this.amount = amount;
        this.receipt = receipt;
    }

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }

    public String getReceipt() {
        return receipt;
    }

    /**
     * Reads title, amount and receipt in that order, the order writeToParcel writes them.
     * readString returns null for any value that was written as null.
     */
    protected PaymentCardInfoEntity(Parcel in) {
        title = in.readString();
        amount = in.readString();
        receipt = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeString accepts null, so a card missing its receipt or title can still be parcelled.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(amount);
        dest.writeString(receipt);
    }

    public static final Parcelable.Creator<PaymentCardInfoEntity> CREATOR = new Parcelable.Creator<PaymentCardInfoEntity>() {
        @Override
        public PaymentCardInfoEntity createFromParcel(Parcel in) {
            return new PaymentCardInfoEntity(in);
        }

        @Override
        public PaymentCardInfoEntity[] newArray(int size) {
            return new PaymentCardInfoEntity[size];
        }
    };
}
