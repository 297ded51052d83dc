package pt.inm.banka.webrequests.entities.requests.operation.kamba;

import java.util.HashMap;

/**
 * Bundles the inputs of a Kamba card top-up: origin account, card number, amount as text, reason,
 * comments and nested extra info. Everything is set once through the constructor, and the fields
 * are readable only by subclasses or package code.
 */
public class KambaTopUpRequestData {

	protected Long originAccountId;
	protected String kambaCardNumber;
	protected String amount;
	protected String reason;
	protected String comments;
	protected HashMap<String, HashMap<String, String>> additionalInfo;

	public KambaTopUpRequestData(Long originAccountId, String kambaCardNumber, String amount, String reason, String comments, HashMap<String, HashMap<String, String>> additionalInfo) {

		this.originAccountId = originAccountId;
		this.kambaCardNumber = kambaCardNumber;
		this.amount = amount;
		this.reason = reason;
		this.comments = comments;
		// The map is stored by reference, not copied, so later edits by the caller show through
		// here.
		this.additionalInfo = additionalInfo;
	}
}
