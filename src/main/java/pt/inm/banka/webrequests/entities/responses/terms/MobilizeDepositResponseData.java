/*
 * Holds the result of mobilizing a deposit: the affected account, the net interest amount, and the
 * penalty days and rate, all filled from JSON by Gson.
 */
package pt.inm.banka.webrequests.entities.responses.terms;

import java.math.BigDecimal;

import pt.inm.banka.webrequests.entities.responses.account.AccountResponseData;
import pt.inm.banka.webrequests.entities.responses.challenge.AfterChallengeResponseData;

import com.google.gson.annotations.SerializedName;

/**
 * There are no setters and no Parcel support, so values come from deserialization, and unlike its
 * sibling classes this object cannot travel as a Parcelable.
 */
public class MobilizeDepositResponseData extends AfterChallengeResponseData {

    @SerializedName("account")
    private AccountResponseData account;
    @SerializedName("netInterestAmount")
    private BigDecimal netInterestAmount;
    @SerializedName("penaltyDays")
    private int penaltyDays;
    @SerializedName("penaltyRate")
    private BigDecimal penaltyRate;

    public AccountResponseData getAccount() {
        return account;
    }

    public BigDecimal getNetInterestAmount() {
        return netInterestAmount;
    }

    public BigDecimal getPenaltyRate() {
        return penaltyRate;
    }

    public int getPenaltyDays() {
        return penaltyDays;
    }
}
