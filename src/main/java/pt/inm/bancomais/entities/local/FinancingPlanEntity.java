/*
 * Keeps one financing plan line: date, product, amount and interest texts, a positive flag, and
 * six more amount strings filled in later through setters. All values are mutable. The object is
 * copied through an Android Parcel, where the reader and the writer walk all eleven fields in the
 * same order.
 */
package pt.inm.bancomais.entities.local;

import android.os.Parcel;
import android.os.Parcelable;

public class FinancingPlanEntity implements Parcelable {
    /**
     * All money and percentage values are Strings, so this class does no arithmetic and keeps
     * whatever format the caller gave.
     */
    private String date;
    private String product;
    private String amount;
    private String interestPercentage;
    /**
     * The only boolean field; it goes through the parcel as a single byte.
     */
    private boolean positive;
    private String monthlyPayment;
    private String adicionalPayments;
    private String totalPayments;
    private String capital;
    private String finalBalance;
    private String interestAmount;

    /**
     * Sets only the first five fields. monthlyPayment, adicionalPayments, totalPayments, capital,
     * finalBalance and interestAmount stay null until their setters run. Null strings still parcel
     * and come back as null.
     */
    public FinancingPlanEntity(String date, String product, String amount, String interestPercentage, boolean positive) {
        this.date = date;
        this.product = product;
        this.amount = amount;
        this.interestPercentage = interestPercentage;
        this.positive = positive;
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

    public String getInterestPercentage() {
        return interestPercentage;
    }

    public void setInterestPercentage(String interestPercentage) {
        this.interestPercentage = interestPercentage;
    }

    public boolean isPositive() {
        return positive;
    }

    public void setPositive(boolean positive) {
        this.positive = positive;
    }

    public String getMonthlyPayment() {
        return monthlyPayment;
    }

    public void setMonthlyPayment(String monthlyPayment) {
        this.monthlyPayment = monthlyPayment;
    }

    public String getAdicionalPayments() {
        return adicionalPayments;
    }

    public void setAdicionalPayments(String adicionalPayments) {
        this.adicionalPayments = adicionalPayments;
    }

    public String getTotalPayments() {
        return totalPayments;
    }

    public void setTotalPayments(String totalPayments) {
        this.totalPayments = totalPayments;
    }

    public String getCapital() {
        return capital;
    }

    public void setCapital(String capital) {
        this.capital = capital;
    }

    public String getFinalBalance() {
        return finalBalance;
    }

    public void setFinalBalance(String finalBalance) {
        this.finalBalance = finalBalance;
    }

    public String getInterestAmount() {
        return interestAmount;
    }

    public void setInterestAmount(String interestAmount) {
        this.interestAmount = interestAmount;
    }

    /**
     * Reads in writeToParcel's order: four strings, the positive byte, then six strings. Adding a
     * field to one method but not the other shifts every later value.
     */
    protected FinancingPlanEntity(Parcel in) {
        date = in.readString();
        product = in.readString();
        amount = in.readString();
        interestPercentage = in.readString();
        // Any nonzero byte reads as true, while writeToParcel writes only 1 or 0.
        positive = in.readByte() != 0;
        monthlyPayment = in.readString();
        adicionalPayments = in.readString();
        totalPayments = in.readString();
        capital = in.readString();
        finalBalance = in.readString();
        interestAmount = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(product);
        dest.writeString(amount);
        dest.writeString(interestPercentage);
        // True is written as 1 and false as 0, matching the check in the Parcel constructor.
        dest.writeByte((byte) (positive ? 1 : 0));
        dest.writeString(monthlyPayment);
        dest.writeString(adicionalPayments);
        dest.writeString(totalPayments);
        dest.writeString(capital);
        dest.writeString(finalBalance);
        dest.writeString(interestAmount);
    }

    /**
     * The Android framework uses this to rebuild single objects and arrays of them from a Parcel.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<FinancingPlanEntity> CREATOR = new Parcelable.Creator<FinancingPlanEntity>() {
        @Override
        public FinancingPlanEntity createFromParcel(Parcel in) {
            return new FinancingPlanEntity(in);
        }

        @Override
        public FinancingPlanEntity[] newArray(int size) {
            return new FinancingPlanEntity[size];
        }
    };
}
