/*
 * Holds one interest-rate entry, made of a start date, a duration range, an amount range and the
 * rate. Gson reads it from JSON, and it can be passed between Android components as a Parcelable.
 * writeToParcel and the protected Parcel constructor must list the six fields in the same order.
 */
package pt.inm.banka.webrequests.entities.responses.terms;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

import com.google.gson.annotations.SerializedName;

public class InterestRateResponseData implements Parcelable {

    @SerializedName("beginDate")
    private String beginDate;
    /**
     * The duration bounds are plain ints, so a missing key leaves them at 0 rather than null.
     */
    @SerializedName("minDuration")
    private int minDuration;
    @SerializedName("maxDuration")
    private int maxDuration;
    @SerializedName("minValue")
    private BigDecimal minValue;
    @SerializedName("maxValue")
    private BigDecimal maxValue;
    /**
     * The JSON key is spelled interessRate, and Gson matches the string exactly, so changing its
     * spelling here alone would leave the field null.
     */
    @SerializedName("interessRate")
    private BigDecimal interessRate;

    //region Getters and Setters

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public int getMinDuration() {
        return minDuration;
    }

    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public BigDecimal getMinValue() {
        return minValue;
    }

    public void setMinValue(BigDecimal minValue) {
        this.minValue = minValue;
    }

    public BigDecimal getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(BigDecimal maxValue) {
        this.maxValue = maxValue;
    }

    public BigDecimal getInteressRate() {
        return interessRate;
    }

    public void setInteressRate(BigDecimal interessRate) {
        this.interessRate = interessRate;
    }

    //endregion

    /**
     * Constructor
     */
    public InterestRateResponseData() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the string, the two ints, then the three BigDecimals through writeSerializable, which
     * keeps a null amount as null. The Parcel constructor reads the same sequence.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(beginDate);
        parcel.writeInt(minDuration);
        parcel.writeInt(maxDuration);
        parcel.writeSerializable(minValue);
        parcel.writeSerializable(maxValue);
        parcel.writeSerializable(interessRate);
    }

    /**
     * Android rebuilds instances through this static CREATOR field, which delegates to the Parcel
     * constructor.
     */
    public static final Creator<InterestRateResponseData> CREATOR = new Creator<InterestRateResponseData>() {
        @Override
        public InterestRateResponseData createFromParcel(Parcel in) {
            return new InterestRateResponseData(in);
        }

        @Override
        public InterestRateResponseData[] newArray(int size) {
            return new InterestRateResponseData[size];
        }
    };

    protected InterestRateResponseData(Parcel in) {
        beginDate = in.readString();
        minDuration = in.readInt();
        maxDuration = in.readInt();
        minValue = (BigDecimal) in.readSerializable();
        maxValue = (BigDecimal) in.readSerializable();
        interessRate = (BigDecimal) in.readSerializable();
    }
}
