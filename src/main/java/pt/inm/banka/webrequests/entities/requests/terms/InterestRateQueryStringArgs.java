/*
 * Holds one sub-product code as a QueryStringArgs subtype; the code is given at construction and
 * can be read or replaced later through the getter and setter.
 */
package pt.inm.banka.webrequests.entities.requests.terms;

import pt.inm.banka.webrequests.entities.requests.QueryStringArgs;

public class InterestRateQueryStringArgs extends QueryStringArgs {

    private String subProductCode;

    public InterestRateQueryStringArgs(String subProductCode){
        this.subProductCode = subProductCode;
    }

    public String getSubProductCode() {
        return subProductCode;
    }

    public void setSubProductCode(String subProductCode) {
        this.subProductCode = subProductCode;
    }
}
