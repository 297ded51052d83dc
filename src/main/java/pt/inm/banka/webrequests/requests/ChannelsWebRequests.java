package pt.inm.banka.webrequests.requests;

import android.content.Context;

import pt.inm.banka.webrequests.entities.requests.challenge.ChallengeQueryStringArgs;
import pt.inm.banka.webrequests.entities.requests.channel.DisableChannelRequestData;
import pt.inm.banka.webrequests.entities.requests.channel.PutChannelRequestData;
import pt.inm.banka.webrequests.entities.responses.channel.ChannelResponseData;
import pt.inm.banka.webrequests.entities.responses.channel.ChannelToggleDateResponseData;

import unnamed.WebRequest;
import unnamed.WebRequests;

public class ChannelsWebRequests extends BaseWebRequests {
    private final String DISABLE_PATH_PART = "disable";
    private final String TOGGLE_PATH_PARTIAL = "toggle";

    public ChannelsWebRequests(String uri) {
        super(uri);
    }

    /**
     * GET at the base URL returning an array of channels.
     */
    public WebRequest getChannels(Context context, WebRequest request, WebRequests.EntityHandler<ChannelResponseData[]> entityHandler) {
        return WebRequests.createRequestTask(context, request, initUrl().toString(), 0/*GET*/)
                .withEntityHandler(entityHandler, ChannelResponseData[].class)
                .dispatch();
    }

    /**
     * The challenge arguments go in the query string, while requestData is the POST body. This
     * call ends in build() with a validator instead of dispatch().
     */
    public WebRequest disableChannel(Context context, WebRequest request, DisableChannelRequestData requestData, WebRequests.EntityHandler<Void> entityHandler, WebRequests.EntityValidator entityValidator, ChallengeQueryStringArgs queryStringArgs) {
        StringBuilder url = initUrl(DISABLE_PATH_PART);
        addQueryParams(url, queryStringArgs);
        return WebRequests.createRequestTask(context, request, url.toString(), 1/*POST*/)
                .withEntityHandler(entityHandler, Void.class)
                .withBody(requestData, DisableChannelRequestData.class)
                .withValidator(entityValidator)
                .build();
    }

    /**
     * Sends a PUT to the "toggle" segment and reads back toggle date data.
     */
    public WebRequest putChannel(Context context, WebRequest request, PutChannelRequestData putChannelRequestData, WebRequests.EntityHandler<ChannelToggleDateResponseData> channelToggleHandler) {
        return WebRequests.createRequestTask(context, request, initUrl(TOGGLE_PATH_PARTIAL).toString(), 2/*PUT*/)
                .withEntityHandler(channelToggleHandler, ChannelToggleDateResponseData.class)
                .withBody(putChannelRequestData, PutChannelRequestData.class)
                .dispatch();
    }
}
