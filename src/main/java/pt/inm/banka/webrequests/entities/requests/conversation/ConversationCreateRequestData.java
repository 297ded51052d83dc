/*
 * Built through setters only. typeId and status are ints that default to 0 when not set, and
 * message stays null until setMessage is called.
 */
package pt.inm.banka.webrequests.entities.requests.conversation;

/**
 * A new conversation with its first message nested under "message".
 */
public class ConversationCreateRequestData {

	private int typeId;
	private int status;
	private String subject;
	private MessageCreateRequestData message;

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setMessage(MessageCreateRequestData message) {
		this.message = message;
	}
}
