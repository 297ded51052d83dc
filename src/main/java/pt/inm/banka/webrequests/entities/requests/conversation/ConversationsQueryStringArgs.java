package pt.inm.banka.webrequests.entities.requests.conversation;

import pt.inm.banka.webrequests.entities.requests.QueryStringArgs;

/**
 * Either argument may be null, and a null one is left out of the query.
 */
public class ConversationsQueryStringArgs extends QueryStringArgs {

	private String pageNumber;
	private String pageSize;

	public ConversationsQueryStringArgs(String pageNumber, String pageSize) {
		this.pageNumber = pageNumber;
		this.pageSize = pageSize;
	}
}
