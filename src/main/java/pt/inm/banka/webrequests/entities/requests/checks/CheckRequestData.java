/*
 * Write-only container for a cheque request: eight text fields, each set through its own setter,
 * with no getters in the class.
 */
package pt.inm.banka.webrequests.entities.requests.checks;

public class CheckRequestData {

	/**
	 * Every field starts null and stays null until its setter runs; the setters neither validate
	 * nor convert, so quantity, for example, is kept as the text it was given.
	 */
	private String account;
	private String instructions;
	private String issueAccountId;
	private String currency;
	private String debitAccountId;
	private String branch;
	private String quantity;
	private String chequeType;

	public void setInstructions(String instructions) {
		this.instructions = instructions;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setIssueAccountId(String issueAccountId) {
		this.issueAccountId = issueAccountId;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setDebitAccountId(String debitAccountId) {
		this.debitAccountId = debitAccountId;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public void setChequeType(String chequeType) {
		this.chequeType = chequeType;
	}
}
