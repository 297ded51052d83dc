package pt.inm.banka.webrequests.entities.requests.conversation;

/**
 * direction stays 0 unless set; a new conversation's first message sets it to 1.
 */
public class MessageCreateRequestData {

	private String text;
	private int direction;
	// A photo sent with the message: a JPEG in Base64, or null.
	private String attachment;

	public void setText(String text) {
		this.text = text;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}
}
