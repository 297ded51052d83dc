package pt.inm.banka.webrequests.entities.requests.card;

/**
 * No caller sets any image parameter yet, so the image URL carries only the common parameters.
 */
public class CardImageRequestData {

	public CardImageRequestData() {
	}
}
