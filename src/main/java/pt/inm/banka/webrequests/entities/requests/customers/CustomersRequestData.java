/*
 * Customer search values set through setters. msisdn is the only one that can be read back.
 */
package pt.inm.banka.webrequests.entities.requests.customers;

public class CustomersRequestData {

	private String name;
	private String msisdn;

	public void setName(String name) {
		this.name = name;
	}

	public String getMsisdn() {
		return msisdn;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}
}
