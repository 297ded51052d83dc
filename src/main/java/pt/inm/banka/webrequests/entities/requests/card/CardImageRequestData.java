package pt.inm.banka.webrequests.entities.requests.card;

/**
 * The size of the card image in pixels, as query parameters; a null value is left out.
 */
public class CardImageRequestData {

	private String width;
	private String height;

	public CardImageRequestData(String width, String height) {
		this.width = width;
		this.height = height;
	}
}
