/*
 * Holds the fields of a Multichoice payment: amount, origin account, operator id and three
 * Multichoice-specific strings, with SerializedName fixing each JSON field name. There is no
 * explicit constructor, so an instance starts with a null amount, null strings and zero ids. Each
 * field is then filled through its setter. Unlike PaymentRequestData, this class is not
 * Parcelable.
 */
package pt.inm.banka.webrequests.entities.requests.payments.mz_payments.multichoice;

import java.math.BigDecimal;

import com.google.gson.annotations.SerializedName;

/**
 * Entidade possível com todos os campos necessarios para efectuar um pagamento
 */
public class MultichoicePaymentRequestData {

	@SerializedName("amount")
	private BigDecimal amount;
	@SerializedName("originAccount")
	private long originAccount;
	@SerializedName("operatorId")
	private long operatorId;
	/**
	 * The JSON keys come from these annotations, so renaming a Java field leaves the wire name
	 * unchanged, while editing an annotation changes what the server receives.
	 */
	@SerializedName("multichoiceCustomerNumber")
	private String multichoiceCustomerNumber;
	@SerializedName("multichoiceBusinessUnit")
	private String multichoiceBusinessUnit;
	@SerializedName("customerReferenceNumber")
	private String customerReferenceNumber;

	public String getMultichoiceCustomerNumber() {
		return multichoiceCustomerNumber;
	}

	public void setMultichoiceCustomerNumber(String multichoiceCustomerNumber) {
		this.multichoiceCustomerNumber = multichoiceCustomerNumber;
	}

	public String getMultichoiceBusinessUnit() {
		return multichoiceBusinessUnit;
	}

	public void setMultichoiceBusinessUnit(String multichoiceBusinessUnit) {
		this.multichoiceBusinessUnit = multichoiceBusinessUnit;
	}

	public String getCustomerReferenceNumber() {
		return customerReferenceNumber;
	}

	public void setCustomerReferenceNumber(String customerReferenceNumber) {
		this.customerReferenceNumber = customerReferenceNumber;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public long getOriginAccount() {
		return originAccount;
	}

	public void setOriginAccount(long originAccount) {
		this.originAccount = originAccount;
	}

	public long getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(long operatorId) {
		this.operatorId = operatorId;
	}
}
