/*
 * Payment request body holding an amount, account and operator ids and a reference; each
 * @SerializedName fixes the Gson JSON key.
 */
package pt.inm.banka.webrequests.entities.requests.payments.mz_payments.sysapp;

import java.math.BigDecimal;

import com.google.gson.annotations.SerializedName;

public class SysappJuePaymentRequestData {

	@SerializedName("amount")
	private BigDecimal amount;
	/**
	 * A primitive long, so an id that was never set is sent as 0 rather than left out.
	 */
	@SerializedName("accountId")
	private long accountId;
	@SerializedName("operatorId")
	private long operatorId;
	@SerializedName("reference")
	private String reference;

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public void setAccountId(long accountId) {
		this.accountId = accountId;
	}

	public void setOperatorId(long operatorId) {
		this.operatorId = operatorId;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}
}
