/*
 * Holds a page size and an optional date and order-number position for a card movement query; the
 * class has no getters or setters, so values are fixed at construction.
 */
package pt.inm.banka.webrequests.entities.requests.card;

public class CardMovementV2RequestData {

	private String size;
	private String datePosition;
	private String orderNumberPosition;

	public CardMovementV2RequestData(String datePosition, String orderNumberPosition, String size) {
		this.datePosition = datePosition;
		this.orderNumberPosition = orderNumberPosition;
		this.size = size;
	}

	/**
	 * Leaves both positions null.
	 */
	public CardMovementV2RequestData(String size) {
		this.size = size;
	}
}
