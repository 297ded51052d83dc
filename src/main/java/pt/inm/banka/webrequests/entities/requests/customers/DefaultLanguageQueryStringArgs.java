/*
 * Carries a new default language code on the shared query-string argument base.
 */
package pt.inm.banka.webrequests.entities.requests.customers;

import pt.inm.banka.webrequests.entities.requests.QueryStringArgs;

public class DefaultLanguageQueryStringArgs extends QueryStringArgs {

	private String newLanguageCode;

	/**
	 * The code is stored as given; neither the constructor nor the setter checks it for null or
	 * format.
	 */
	public DefaultLanguageQueryStringArgs(String newLanguageCode) {
		this.newLanguageCode = newLanguageCode;
	}

	public String getNewLanguageCode() {
		return this.newLanguageCode;
	}

	public void setNewLanguageCode(String newLanguageCode) {
		this.newLanguageCode = newLanguageCode;
	}
}
