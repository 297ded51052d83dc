/*
 * Holds the result of validating a currency exchange: origin and destination currency, the origin
 * amount, four nested exchange results, a commission and a total. It can be sent through an
 * Android Parcel. writeToParcel and the Parcel constructor walk the nine fields in one shared
 * order. Each nested result is written as its own Parcelable, and each amount through Java
 * serialization.
 */
package pt.inm.banka.webrequests.entities.responses.foreigncurrency;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class ExchangeValidateResponseData implements Parcelable {
    private String originCurrency;
    private String destinationCurrency;
    private BigDecimal originValue;

    /**
     * These four nested results cover buying and selling, each for currency and for banknotes. The
     * getters and setters drop the "View" suffix of the field names.
     */
    private ExchangeResponseData buyCurrencyExchangeView;
    private ExchangeResponseData sellCurrencyExchangeView;
    private ExchangeResponseData buyBanknoteExchangeView;
    private ExchangeResponseData sellBanknoteExchangeView;

    /**
     * The name is spelled "comission" here and in its accessors. Code that looks up the accessor
     * by name must use that spelling.
     */
    private BigDecimal comission;
    private BigDecimal totalOperationValue;

    public String getOriginCurrency() {
        return originCurrency;
    }

    public void setOriginCurrency(String originCurrency) {
        this.originCurrency = originCurrency;
    }

    public String getDestinationCurrency() {
        return destinationCurrency;
    }

    public void setDestinationCurrency(String destinationCurrency) {
        this.destinationCurrency = destinationCurrency;
    }

    public BigDecimal getOriginValue() {
        return originValue;
    }

    public void setOriginValue(BigDecimal originValue) {
        this.originValue = originValue;
    }

    public ExchangeResponseData getBuyCurrencyExchange() {
        return buyCurrencyExchangeView;
    }

    public void setBuyCurrencyExchange(ExchangeResponseData buyCurrencyExchangeView) {
        this.buyCurrencyExchangeView = buyCurrencyExchangeView;
    }

    public ExchangeResponseData getSellCurrencyExchange() {
        return sellCurrencyExchangeView;
    }

    public void setSellCurrencyExchange(ExchangeResponseData sellCurrencyExchangeView) {
        this.sellCurrencyExchangeView = sellCurrencyExchangeView;
    }

    public ExchangeResponseData getBuyBanknoteExchange() {
        return buyBanknoteExchangeView;
    }

    public void setBuyBanknoteExchange(ExchangeResponseData buyBanknoteExchangeView) {
        this.buyBanknoteExchangeView = buyBanknoteExchangeView;
    }

    public ExchangeResponseData getSellBanknoteExchange() {
        return sellBanknoteExchangeView;
    }

    public void setSellBanknoteExchange(ExchangeResponseData sellBanknoteExchangeView) {
        this.sellBanknoteExchangeView = sellBanknoteExchangeView;
    }

    public BigDecimal getComission() {
        return comission;
    }

    public void setComission(BigDecimal comission) {
        this.comission = comission;
    }

    public BigDecimal getTotalOperationValue() {
        return totalOperationValue;
    }

    public void setTotalOperationValue(BigDecimal totalOperationValue) {
        this.totalOperationValue = totalOperationValue;
    }

    /**
     * Returns 0 because no field, nested ones included, holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is strings, origin value, the four nested results (buy currency, sell currency,
     * buy banknote, sell banknote), then commission and total. The Parcel constructor depends on
     * it.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(originCurrency);
        out.writeString(destinationCurrency);
        out.writeSerializable(originValue);
        // writeParcelable records the concrete class name with the content, and the reader uses
        // that name to find the right CREATOR.
        out.writeParcelable(buyCurrencyExchangeView, flags);
        out.writeParcelable(sellCurrencyExchangeView, flags);
        out.writeParcelable(buyBanknoteExchangeView, flags);
        out.writeParcelable(sellBanknoteExchangeView, flags);
        out.writeSerializable(comission);
        out.writeSerializable(totalOperationValue);
    }

    /**
     * Android finds this static field by name. createFromParcel passes the parcel to the protected
     * constructor.
     */
    public static final Creator<ExchangeValidateResponseData> CREATOR = new Creator<ExchangeValidateResponseData>() {
        @Override
        public ExchangeValidateResponseData createFromParcel(Parcel in) {
            return new ExchangeValidateResponseData(in);
        }

        @Override
        public ExchangeValidateResponseData[] newArray(int size) {
            return new ExchangeValidateResponseData[size];
        }
    };

    /**
     * Unlike ExchangeResponseData, this constructor leaves every field null, including the amounts
     * and the nested results.
     */
    public ExchangeValidateResponseData() {
    }


    /**
     * Reads back in exactly the order writeToParcel uses. Swapping two of the nested reads would
     * silently swap buy and sell results, because all four have the same type.
     */
    protected ExchangeValidateResponseData(Parcel in) {
        originCurrency = in.readString();
        destinationCurrency = in.readString();
        originValue = (BigDecimal) in.readSerializable();
        // The class loader of ExchangeResponseData is passed so the class name stored in the
        // parcel can be resolved to that type.
        buyCurrencyExchangeView = in.readParcelable(ExchangeResponseData.class.getClassLoader());
        sellCurrencyExchangeView = in.readParcelable(ExchangeResponseData.class.getClassLoader());
        buyBanknoteExchangeView = in.readParcelable(ExchangeResponseData.class.getClassLoader());
        sellBanknoteExchangeView = in.readParcelable(ExchangeResponseData.class.getClassLoader());
        comission = (BigDecimal) in.readSerializable();
        totalOperationValue = (BigDecimal) in.readSerializable();
    }
}
