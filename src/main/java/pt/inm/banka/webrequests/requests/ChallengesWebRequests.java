/*
 * Sends challenge requests with the WebRequests2 builder chain rather than startRequest, POSTing a
 * ChallengeRequestData body to the base path or its reSend part. The POST constant goes through
 * the inherited getMethodType before it reaches the chain.
 */
package pt.inm.banka.webrequests.requests;

import android.content.Context;

import com.android.volley.Request;

import pt.inm.banka.webrequests.entities.requests.challenge.ChallengeRequestData;
import pt.inm.banka.webrequests.entities.responses.challenge.AfterChallengeResponseData;

import unnamed.WebRequest;
import unnamed.WebRequests2;

public class ChallengesWebRequests extends BaseWebRequests {
    private final String RESEND_PATH_PART = "reSend";

    public ChallengesWebRequests(String uri) {
        super(uri);
    }

    /**
     * Generic in T so the caller picks which AfterChallengeResponseData subtype is parsed, via
     * postResponseEntItemClazz; with an extractor attached the chain ends in executeAsJson rather
     * than asJson.
     */
    public <T extends AfterChallengeResponseData> WebRequest challenge(Context context, WebRequest request, ChallengeRequestData requestData, WebRequests2.EntityHandler<T> postResponseEntItemHandler, Class<T> postResponseEntItemClazz, WebRequests2.EntityValidator<?> entityValidator) {
        return WebRequests2.createRequestTask(context, request, initUrl().toString(), getMethodType(Request.Method.POST))
                .build(postResponseEntItemHandler, postResponseEntItemClazz)
                .withBody(requestData, ChallengeRequestData.class)
                .withExtractor(entityValidator)
                .executeAsJson();
    }

    /**
     * Same body sent to the reSend part, expecting no response entity and attaching no extractor.
     */
    public WebRequest resendChallenge(Context context, WebRequest request, ChallengeRequestData requestData, WebRequests2.EntityHandler<Void> entityHandler) {
        return WebRequests2.createRequestTask(context, request, initUrl(RESEND_PATH_PART).toString(), getMethodType(Request.Method.POST))
                .build(entityHandler, Void.class)
                .withBody(requestData, ChallengeRequestData.class)
                .asJson();
    }
}
