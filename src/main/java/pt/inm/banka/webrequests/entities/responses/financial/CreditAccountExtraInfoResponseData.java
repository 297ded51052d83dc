/*
 * Carries credit-account extras: an installment count, open and maturity dates, and initial,
 * outstanding and interest-rate amounts as BigDecimal, with getters only. Values enter through the
 * Parcel constructor, which reads the six fields in the same order writeToParcel writes them, and
 * CREATOR connects that constructor to the platform.
 */
package pt.inm.banka.webrequests.entities.responses.financial;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;

public class CreditAccountExtraInfoResponseData implements Parcelable {

    /**
     * Because this is a primitive int, a missing value is 0 and never null, and it is parcelled
     * with plain writeInt.
     */
    private int numberOfPaymentInInstallments;
    private Date openDate;
    private Date maturityDate;
    private BigDecimal loanInitialValue;
    private BigDecimal loanLeftToPay;
    private BigDecimal loanInterestRate;


    public int getNumberOfPaymentInInstallments() {
        return numberOfPaymentInInstallments;
    }


    public Date getOpenDate() {
        return openDate;
    }


    public Date getMaturityDate() {
        return maturityDate;
    }


    public BigDecimal getLoanInitialValue() {
        return loanInitialValue;
    }


    public BigDecimal getLoanLeftToPay() {
        return loanLeftToPay;
    }


    public BigDecimal getLoanInterestRate() {
        return loanInterestRate;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeInt(this.numberOfPaymentInInstallments);
        // A null date becomes -1. For example, a maturityDate of new Date(86400000) writes
        // 86400000 and is rebuilt as an equal Date.
        dest.writeLong(this.openDate != null ? this.openDate.getTime() : -1);
        dest.writeLong(this.maturityDate != null ? this.maturityDate.getTime() : -1);
        // writeSerializable keeps each BigDecimal's exact unscaled value and scale, so 3.50 comes
        // back as 3.50, not 3.5, and a null amount comes back as null.
        dest.writeSerializable(this.loanInitialValue);
        dest.writeSerializable(this.loanLeftToPay);
        dest.writeSerializable(this.loanInterestRate);
    }

    /**
     * Needed because declaring the Parcel constructor suppresses Java's implicit no-argument
     * constructor.
     */
    public CreditAccountExtraInfoResponseData() {
    }

    protected CreditAccountExtraInfoResponseData(android.os.Parcel in) {
        this.numberOfPaymentInInstallments = in.readInt();
        long tmpOpenDate = in.readLong();
        this.openDate = tmpOpenDate == -1 ? null : new Date(tmpOpenDate);
        long tmpMaturityDate = in.readLong();
        this.maturityDate = tmpMaturityDate == -1 ? null : new Date(tmpMaturityDate);
        this.loanInitialValue = (BigDecimal) in.readSerializable();
        this.loanLeftToPay = (BigDecimal) in.readSerializable();
        this.loanInterestRate = (BigDecimal) in.readSerializable();
    }

    public static final Creator<CreditAccountExtraInfoResponseData> CREATOR = new Creator<CreditAccountExtraInfoResponseData>() {
        @Override
        public CreditAccountExtraInfoResponseData createFromParcel(android.os.Parcel source) {
            return new CreditAccountExtraInfoResponseData(source);
        }

        @Override
        public CreditAccountExtraInfoResponseData[] newArray(int size) {
            return new CreditAccountExtraInfoResponseData[size];
        }
    };
}
