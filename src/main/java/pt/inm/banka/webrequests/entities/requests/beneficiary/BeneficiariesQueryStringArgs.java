/*
 * Holds a transfer type as text for a beneficiary lookup, built on the shared query-string
 * argument base type.
 */
package pt.inm.banka.webrequests.entities.requests.beneficiary;

import pt.inm.banka.webrequests.entities.requests.QueryStringArgs;

public class BeneficiariesQueryStringArgs extends QueryStringArgs {

	private String transferType;

	/**
	 * The int is kept as its decimal text, so 2 becomes "2"; the setter below takes any string
	 * without checks.
	 */
	public BeneficiariesQueryStringArgs(int transferType){
		this.transferType = String.valueOf(transferType);
	}

	public String getTransferType() {
		return transferType;
	}

	public void setTransferType(String transferType) {
		this.transferType = transferType;
	}
}
