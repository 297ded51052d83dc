/*
 * Carries one future maturity entry as display strings plus a positive flag, and moves it between
 * Android components through a Parcel. The constructor fills five fields, and the five details
 * from constitutionDate to productType stay null until their setters are called. writeToParcel and
 * the Parcel constructor handle all ten fields in the same order, and CREATOR builds instances and
 * arrays from parcels.
 */
package pt.inm.bancomais.entities.local.recharge_account;

import android.os.Parcel;
import android.os.Parcelable;

public class FutureMaturitiesEntity implements Parcelable {


    private String date;
    private String product;
    private String amount;
    private String interest;
    private boolean positive;

    /**
     * These fields are not constructor arguments and stay null unless set; writeString and
     * readString carry a null value through the parcel unchanged.
     */
    private String constitutionDate;
    private String finalDate;
    private String autoRenewal;
    private String timeFrame;
    private String productType;

    public FutureMaturitiesEntity(String date, String product, String amount, String interest, boolean positive) {
        this.date = date;
        this.product = product;
        this.amount = amount;
        this.positive = positive;
        this.interest = interest;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public boolean isPositive() {
        return positive;
    }

    public void setPositive(boolean positive) {
        this.positive = positive;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getConstitutionDate() {
        return constitutionDate;
    }

    public void setConstitutionDate(String constitutionDate) {
        this.constitutionDate = constitutionDate;
    }

    public String getFinalDate() {
        return finalDate;
    }

    public void setFinalDate(String finalDate) {
        this.finalDate = finalDate;
    }

    public String getAutoRenewal() {
        return autoRenewal;
    }

    public void setAutoRenewal(String autoRenewal) {
        this.autoRenewal = autoRenewal;
    }

    public String getTimeFrame() {
        return timeFrame;
    }

    public void setTimeFrame(String timeFrame) {
        this.timeFrame = timeFrame;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }


    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the ten fields in a fixed order that the Parcel constructor reads back exactly.
     * Adding, removing or reordering a field here needs the same change there, or every later
     * field reads the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.date);
        dest.writeString(this.product);
        dest.writeString(this.amount);
        dest.writeString(this.interest);
        // positive goes out as one byte, 1 for true and 0 for false; the reader maps any nonzero
        // byte back to true.
        dest.writeByte(this.positive ? (byte) 1 : (byte) 0);
        dest.writeString(this.constitutionDate);
        dest.writeString(this.finalDate);
        dest.writeString(this.autoRenewal);
        dest.writeString(this.timeFrame);
        dest.writeString(this.productType);
    }

    /**
     * Rebuilds an entity from a parcel written by writeToParcel, reading the fields in the same
     * order.
     */
    protected FutureMaturitiesEntity(Parcel in) {
        this.date = in.readString();
        this.product = in.readString();
        this.amount = in.readString();
        this.interest = in.readString();
        this.positive = in.readByte() != 0;
        this.constitutionDate = in.readString();
        this.finalDate = in.readString();
        this.autoRenewal = in.readString();
        this.timeFrame = in.readString();
        this.productType = in.readString();
    }

    /**
     * Android needs this to recreate instances from a Parcel. createFromParcel delegates to the
     * protected constructor, and newArray returns an array of nulls of the given size.
     */
    public static final Parcelable.Creator<FutureMaturitiesEntity> CREATOR = new Parcelable.Creator<FutureMaturitiesEntity>() {
        @Override
        public FutureMaturitiesEntity createFromParcel(Parcel source) {
            return new FutureMaturitiesEntity(source);
        }

        @Override
        public FutureMaturitiesEntity[] newArray(int size) {
            return new FutureMaturitiesEntity[size];
        }
    };
}
