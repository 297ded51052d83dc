/*
 * Handles conversations and their messages. The base path serves listing (GET with query args),
 * creation (POST) and bulk deletion (DELETE with query args). Adding a conversation id targets one
 * conversation for delete or update, and an id followed by messages lists or posts messages. Every
 * method except deleteListConversation goes through startRequest; that one builds its DELETE with
 * the WebRequests2 chain. Handlers typed Void expect no response entity.
 */
package pt.inm.banka.webrequests.requests;

import android.content.Context;

import com.android.volley.Request;

import pt.inm.banka.webrequests.entities.requests.UpdateConversationRequestData;
import pt.inm.banka.webrequests.entities.requests.conversation.ConversationCreateRequestData;
import pt.inm.banka.webrequests.entities.requests.conversation.ConversationRemoveListRequestData;
import pt.inm.banka.webrequests.entities.requests.conversation.ConversationsQueryStringArgs;
import pt.inm.banka.webrequests.entities.requests.conversation.MessageCreateRequestData;
import pt.inm.banka.webrequests.entities.responses.conversation.ConversationResponseData;
import pt.inm.banka.webrequests.entities.responses.conversation.MessageResponseData;

import unnamed.WebRequest;
import unnamed.WebRequests2;

public class ConversationsWebRequests extends BaseWebRequests {
    private static final String MESSAGES_PATH_PART = "messages";

    public ConversationsWebRequests(String uri) {
        super(uri);
    }

    /**
     * Filtering comes only from queryStringArgs, added to the builder before toString; the
     * response is an array of conversations.
     */
    public WebRequest getListConversations(Context context, ConversationsQueryStringArgs queryStringArgs, WebRequest request, WebRequests2.EntityHandler<ConversationResponseData[]> entityHandler) {
        StringBuilder url = this.initUrl();
        this.addQueryParams(url, queryStringArgs);
        return this.startRequest(context, request, url.toString(), Request.Method.GET, entityHandler, ConversationResponseData[].class);
    }

    /**
     * POST on the base path; the created conversation comes back parsed as
     * ConversationResponseData.
     */
    public WebRequest createConversation(Context context, ConversationCreateRequestData requestData, WebRequest request, WebRequests2.EntityHandler<ConversationResponseData> entityHandler) {
        return this.startRequest(context, request, this.initUrl().toString(), Request.Method.POST, requestData, ConversationCreateRequestData.class, entityHandler, ConversationResponseData.class);
    }

    /**
     * The id is the only path part, the same URL that updateConversation sends its PUT to.
     */
    public WebRequest deleteConversationById(Context context, String conversationId, WebRequest request, WebRequests2.EntityHandler<Void> entityHandler) {
        return this.startRequest(context, request, this.initUrl(conversationId).toString(), Request.Method.DELETE, entityHandler, Void.class);
    }

    public WebRequest updateConversation(Context context, String id, UpdateConversationRequestData requestData, WebRequest request, WebRequests2.EntityHandler<Void> entityHandler) {
        return this.startRequest(context, request, this.initUrl(id).toString(), Request.Method.PUT, requestData, UpdateConversationRequestData.class, entityHandler, Void.class);
    }

    /**
     * Path is the conversation id followed by messages, shared with getListMessage: POST creates a
     * message here, GET lists them there.
     */
    public WebRequest createMessageByConversationId(Context context, String conversationId, MessageCreateRequestData requestData, WebRequest request, WebRequests2.EntityHandler<Void> entityHandler) {
        return this.startRequest(context, request, this.initUrl(conversationId, MESSAGES_PATH_PART).toString(), Request.Method.POST, requestData, MessageCreateRequestData.class, entityHandler, Void.class);
    }

    public WebRequest getListMessage(Context context, String conversationId, WebRequest request, WebRequests2.EntityHandler<MessageResponseData[]> entityHandler) {
        return this.startRequest(context, request, this.initUrl(conversationId, MESSAGES_PATH_PART).toString(), Request.Method.GET, entityHandler, MessageResponseData[].class);
    }

    /**
     * Which conversations are removed is carried only by the query parameters from requestData;
     * the chain sets no body.
     */
    public WebRequest deleteListConversation(Context context, ConversationRemoveListRequestData requestData, WebRequest request, WebRequests2.EntityHandler<Void> entityHandler) {
        StringBuilder url = this.initUrl();
        this.addQueryParams(url, requestData);
        return WebRequests2.createRequestTask(context, request, url.toString(), Request.Method.DELETE)
                .build(entityHandler, Void.class)
                .asJson();
    }
}
