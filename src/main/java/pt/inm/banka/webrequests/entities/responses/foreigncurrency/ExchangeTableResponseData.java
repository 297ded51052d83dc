/*
 * Describes an exchange table for one origin currency: a code, its description, a list of
 * per-currency entries and a last-update time. It can cross Android component boundaries as a
 * Parcelable. writeToParcel and the Parcel constructor share a fixed field order. The date is
 * packed as a long, with -1 marking a missing date.
 */
package pt.inm.banka.webrequests.entities.responses.foreigncurrency;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

public class ExchangeTableResponseData implements Parcelable {
    private String originCurrency;
    private String originCurrencyDescription;
    private ArrayList<ExchangeTableEntryResponseData> exchangeTableEntryViewList;
    private Date lastUpdateDate;

    /**
     * Starts with an empty list so getExchangeTableList is non-null for a freshly built instance.
     */
    public ExchangeTableResponseData() {
        this.exchangeTableEntryViewList = new ArrayList<>();
    }


    /**
     * Reads in the order writeToParcel writes: origin code, description, entry list, then the date
     * as a long.
     */
    protected ExchangeTableResponseData(Parcel in) {
        originCurrency = in.readString();
        originCurrencyDescription = in.readString();
        // Rebuilds each entry through ExchangeTableEntryResponseData.CREATOR, the counterpart of
        // writeTypedList.
        exchangeTableEntryViewList = in.createTypedArrayList(ExchangeTableEntryResponseData.CREATOR);
        long tmpLastUpdateDate = in.readLong();
        // -1 is the sentinel for a null date. A real date whose getTime() equals -1, one
        // millisecond before the epoch, would also come back as null.
        lastUpdateDate = tmpLastUpdateDate == -1 ? null : new Date(tmpLastUpdateDate);
    }

    public String getOriginCurrency() {
        return originCurrency;
    }

    public void setOriginCurrency(String originCurrency) {
        this.originCurrency = originCurrency;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public ArrayList<ExchangeTableEntryResponseData> getExchangeTableList() {
        return exchangeTableEntryViewList;
    }

    public void setExchangeTableList(ArrayList<ExchangeTableEntryResponseData> exchangeTableEntryViewList) {
        this.exchangeTableEntryViewList = exchangeTableEntryViewList;
    }

    public Date getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(Date lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public String getOriginCurrencyDescription() {
        return originCurrencyDescription;
    }

    public void setOriginCurrencyDescription(String originCurrencyDescription) {
        this.originCurrencyDescription = originCurrencyDescription;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(originCurrency);
        out.writeString(originCurrencyDescription);
        out.writeTypedList(exchangeTableEntryViewList);
        // Writes -1 when the date is null. The constructor reads that value back as null.
        out.writeLong(lastUpdateDate != null ? lastUpdateDate.getTime() : -1);
    }

    public static final Creator<ExchangeTableResponseData> CREATOR = new Creator<ExchangeTableResponseData>() {
        @Override
        public ExchangeTableResponseData createFromParcel(Parcel in) {
            return new ExchangeTableResponseData(in);
        }

        @Override
        public ExchangeTableResponseData[] newArray(int size) {
            return new ExchangeTableResponseData[size];
        }
    };

}
