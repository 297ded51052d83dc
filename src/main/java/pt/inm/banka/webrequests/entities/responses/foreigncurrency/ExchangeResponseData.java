/*
 * Carries one exchange calculation result: four BigDecimal amounts and an integer exchange type.
 * It can be passed between Android components as a Parcelable. writeToParcel writes the fields in
 * a fixed order, and the Parcel constructor reads them back in that same order. CREATOR is the
 * entry point Android uses to rebuild instances.
 */
package pt.inm.banka.webrequests.entities.responses.foreigncurrency;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class ExchangeResponseData implements Parcelable {
    private BigDecimal exchangeInterNegotiated;
    private BigDecimal intermediateValue;
    private BigDecimal finalExchange;
    private BigDecimal convertedValue;

    private int exchangeType;

    /**
     * Starts all four amounts at zero so the getters return non-null values before any setter
     * runs; exchangeType keeps the int default of 0.
     */
    public ExchangeResponseData() {
        exchangeInterNegotiated = new BigDecimal(0);
        intermediateValue = new BigDecimal(0);
        finalExchange = new BigDecimal(0);
        this.convertedValue = new BigDecimal(0);
    }


    /**
     * Must read exactly in the order writeToParcel writes: the four amounts, then the type. Adding
     * or reordering a field on one side without the other shifts every later read.
     */
    protected ExchangeResponseData(Parcel in) {
        exchangeInterNegotiated = (BigDecimal) in.readSerializable();
        intermediateValue = (BigDecimal) in.readSerializable();
        finalExchange = (BigDecimal) in.readSerializable();
        convertedValue = (BigDecimal) in.readSerializable();
        exchangeType = in.readInt();
    }

    public BigDecimal getExchangeInterNegotiated() {
        return exchangeInterNegotiated;
    }

    public void setExchangeInterNegotiated(BigDecimal exchangeInterNegotiated) {
        this.exchangeInterNegotiated = exchangeInterNegotiated;
    }

    public BigDecimal getIntermediateValue() {
        return intermediateValue;
    }

    public void setIntermediateValue(BigDecimal intermediateValue) {
        this.intermediateValue = intermediateValue;
    }

    public BigDecimal getFinalExchange() {
        return finalExchange;
    }

    public void setFinalExchange(BigDecimal finalExchange) {
        this.finalExchange = finalExchange;
    }

    public BigDecimal getConvertedValue() {
        return convertedValue;
    }

    public void setConvertedValue(BigDecimal convertedValue) {
        this.convertedValue = convertedValue;
    }

    public int getExchangeType() {
        return this.exchangeType;
    }

    public void setExchangeType(int exchangeType) {
        this.exchangeType = exchangeType;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // BigDecimal is Serializable, so each amount goes through Java serialization rather than a
        // compact numeric write.
        out.writeSerializable(exchangeInterNegotiated);
        out.writeSerializable(intermediateValue);
        out.writeSerializable(finalExchange);
        out.writeSerializable(convertedValue);
        out.writeInt(exchangeType);
    }

    /**
     * Android looks up this static field by name to rebuild instances. newArray only allocates the
     * typed array, and its slots start null.
     */
    public static final Creator<ExchangeResponseData> CREATOR = new Creator<ExchangeResponseData>() {
        @Override
        public ExchangeResponseData createFromParcel(Parcel in) {
            return new ExchangeResponseData(in);
        }

        @Override
        public ExchangeResponseData[] newArray(int size) {
            return new ExchangeResponseData[size];
        }
    };
}
