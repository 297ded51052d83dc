/*
 * Carries one card's id, number, image link and balance text between Android components as a
 * Parcelable. The values are fixed by the public constructor and only read back through getters.
 */
package pt.inm.bancomais.entities.local;

import android.os.Parcel;
import android.os.Parcelable;

public class CardPickerEntity implements Parcelable {

    private int id;
    private String cardNumber;
    private String imageUrl;
    /**
     * The balance is a String, so whatever formatting it was given passes through unchanged.
     */
    private String balance;

    public CardPickerEntity(int id, String cardNumber, String imageUrl, String balance) {
        this.id = id;
        this.cardNumber = cardNumber;
        this.imageUrl = imageUrl;
        this.balance = balance;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBalance() {
        return balance;
    }

    /**
     * Rebuilds an instance by reading the int and then the three strings, in the order
     * writeToParcel wrote them.
     */
    protected CardPickerEntity(Parcel in) {
        id = in.readInt();
        cardNumber = in.readString();
        imageUrl = in.readString();
        balance = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(cardNumber);
        dest.writeString(imageUrl);
        dest.writeString(balance);
    }

    /**
     * Android finds this CREATOR by name through reflection when unparcelling, so the code never
     * refers to it directly.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<CardPickerEntity> CREATOR = new Parcelable.Creator<CardPickerEntity>() {
        @Override
        public CardPickerEntity createFromParcel(Parcel in) {
            return new CardPickerEntity(in);
        }

        @Override
        public CardPickerEntity[] newArray(int size) {
            return new CardPickerEntity[size];
        }
    };
}
