/*
 * Holds the optional filters for a financial plan query (a date range, a value range and a
 * situation) as strings, together with an account id given at construction. The public key
 * constants hold the parameter names that pair with beginDate, endDate, minValue, maxValue and
 * situation.
 */
package pt.inm.banka.webrequests.entities.requests.financial;

import pt.inm.banka.webrequests.entities.requests.QueryStringArgs;

public class FinancialPlanQueryStringArgs extends QueryStringArgs {

	// <editor-fold default-state="collapsed" defaultstate="collapsed" desc="Keys">
	public static String END_DATE = "endDate";
	public static String BEGIN_DATE = "beginDate";
	public static String MIN_VALUE = "minValue";
	public static String MAX_VALUE = "maxValue";
	public static String SITUATION = "situation";
	// </editor-fold>

	// <editor-fold default-state="collapsed" defaultstate="collapsed" desc="Properties">
	private String beginDate;
	private String endDate;
	private String maxValue;
	private String minValue;
	private String situation;
	/**
	 * accountId has no key constant and no getter here; it is only written, by the constructor or
	 * by setAccountId.
	 */
	private String accountId;

	public void setSituation(String situation) {
		this.situation = situation;
	}

	public String getSituation() {
		return situation;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getMinValue() {
		return minValue;
	}

	public String getMaxValue() {
		return maxValue;
	}

	/**
	 * Only the account id is required; every filter stays null until its setter runs, and no
	 * setter checks format or range.
	 */
	public FinancialPlanQueryStringArgs(String accountId) {
		this.accountId = accountId;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setMinValue(String minValue) {
		this.minValue = minValue;
	}

	public void setMaxValue(String maxValue) {
		this.maxValue = maxValue;
	}

	// </editor-fold>

}
