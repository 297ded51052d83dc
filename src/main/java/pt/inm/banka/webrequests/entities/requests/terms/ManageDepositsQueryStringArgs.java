/*
 * Holds two optional Boolean flags as a QueryStringArgs subtype, with SerializedName keys matching
 * the field names.
 */
package pt.inm.banka.webrequests.entities.requests.terms;

import pt.inm.banka.webrequests.entities.requests.QueryStringArgs;

import com.google.gson.annotations.SerializedName;

public class ManageDepositsQueryStringArgs extends QueryStringArgs {

    /**
     * Boxed Boolean rather than boolean, so each flag can stay null, distinct from false; the
     * no-argument constructor leaves both null, and the getters may return null.
     */
    @SerializedName("allowsMobilization")
    private Boolean allowsMobilization;

    @SerializedName("allowsIncrease")
    private Boolean allowsIncrease;

    public ManageDepositsQueryStringArgs() {
    }

    /**
     * Either argument may be null to leave that flag unset.
     */
    public ManageDepositsQueryStringArgs(Boolean allowsMobilization, Boolean allowsIncrease) {
        this.allowsMobilization = allowsMobilization;
        this.allowsIncrease = allowsIncrease;
    }

    public Boolean getAllowsMobilization() {
        return allowsMobilization;
    }

    public void setAllowsMobilization(Boolean allowsMobilization) {
        this.allowsMobilization = allowsMobilization;
    }

    public Boolean getAllowsIncrease() {
        return allowsIncrease;
    }

    public void setAllowsIncrease(Boolean allowsIncrease) {
        this.allowsIncrease = allowsIncrease;
    }
}
