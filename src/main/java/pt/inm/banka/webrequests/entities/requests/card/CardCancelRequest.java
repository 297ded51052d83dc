/*
 * Card cancellation body holding a reason and observations, both fixed at construction.
 */
package pt.inm.banka.webrequests.entities.requests.card;

public class CardCancelRequest {

	private String reason;
	private String observations;

	public CardCancelRequest(String reason, String observations) {
		this.reason = reason;
		this.observations = observations;
	}
}
