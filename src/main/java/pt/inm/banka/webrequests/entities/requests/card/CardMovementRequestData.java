package pt.inm.banka.webrequests.entities.requests.card;

/**
 * Sent as query parameters. Null positions ask for the first page; null dates set no bound.
 */
public class CardMovementRequestData {

	private String datePosition;
	private String orderNumberPosition;
	private String beginDate;
	private String endDate;

	public CardMovementRequestData(String datePosition, String orderNumberPosition, String beginDate, String endDate) {
		this.datePosition = datePosition;
		this.orderNumberPosition = orderNumberPosition;
		this.beginDate = beginDate;
		this.endDate = endDate;
	}
}
