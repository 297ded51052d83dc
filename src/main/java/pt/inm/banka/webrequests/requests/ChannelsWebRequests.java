/*
 * Lists, disables and toggles channels, each method assembling its call with the WebRequests2
 * builder chain: URL, Volley method constant, handler with the class to parse into, an optional
 * body and, for disabling, an extractor. Unlike ChallengesWebRequests, the method constants go to
 * the chain directly, without getMethodType.
 */
package pt.inm.banka.webrequests.requests;

import android.content.Context;

import com.android.volley.Request;

import pt.inm.banka.webrequests.entities.requests.challenge.ChallengeQueryStringArgs;
import pt.inm.banka.webrequests.entities.requests.channel.DisableChannelRequestData;
import pt.inm.banka.webrequests.entities.requests.channel.PutChannelRequestData;
import pt.inm.banka.webrequests.entities.responses.channel.ChannelResponseData;
import pt.inm.banka.webrequests.entities.responses.channel.ChannelToggleDateResponseData;

import unnamed.WebRequest;
import unnamed.WebRequests2;

public class ChannelsWebRequests extends BaseWebRequests {
    private final String DISABLE_PATH_PART = "disable";
    private final String TOGGLE_PATH_PARTIAL = "toggle";

    public ChannelsWebRequests(String uri) {
        super(uri);
    }

    /**
     * GET on the base path; the response is parsed as an array of ChannelResponseData.
     */
    public WebRequest getChannels(Context context, WebRequest request, WebRequests2.EntityHandler<ChannelResponseData[]> entityHandler) {
        return WebRequests2.createRequestTask(context, request, initUrl().toString(), Request.Method.GET)
                .build(entityHandler, ChannelResponseData[].class)
                .asJson();
    }

    /**
     * Challenge arguments go into the query string while requestData is the body; because an
     * extractor is attached, the chain finishes with executeAsJson, as every extractor-bearing
     * chain in these classes does.
     */
    public WebRequest disableChannel(Context context, WebRequest request, DisableChannelRequestData requestData, WebRequests2.EntityHandler<Void> entityHandler, WebRequests2.EntityValidator entityValidator, ChallengeQueryStringArgs queryStringArgs) {
        StringBuilder url = initUrl(DISABLE_PATH_PART);
        addQueryParams(url, queryStringArgs);
        return WebRequests2.createRequestTask(context, request, url.toString(), Request.Method.POST)
                .build(entityHandler, Void.class)
                .withBody(requestData, DisableChannelRequestData.class)
                .withExtractor(entityValidator)
                .executeAsJson();
    }

    /**
     * PUT to the toggle part; unlike disableChannel, the response is parsed into
     * ChannelToggleDateResponseData rather than Void.
     */
    public WebRequest putChannel(Context context, WebRequest request, PutChannelRequestData putChannelRequestData, WebRequests2.EntityHandler<ChannelToggleDateResponseData> channelToggleHandler) {
        return WebRequests2.createRequestTask(context, request, initUrl(TOGGLE_PATH_PARTIAL).toString(), Request.Method.PUT)
                .build(channelToggleHandler, ChannelToggleDateResponseData.class)
                .withBody(putChannelRequestData, PutChannelRequestData.class)
                .asJson();
    }
}
