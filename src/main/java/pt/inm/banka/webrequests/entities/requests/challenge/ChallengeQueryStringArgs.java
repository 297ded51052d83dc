package pt.inm.banka.webrequests.entities.requests.challenge;

import pt.inm.banka.webrequests.entities.requests.QueryStringArgs;

/**
 * The answer to a challenge and the challenge's id, sent as query parameters. Both are null on
 * the first attempt, and null values are left out of the query.
 */
public class ChallengeQueryStringArgs extends QueryStringArgs {

    private String challengeResponse;
    private String challengeId;

    public ChallengeQueryStringArgs(String challengeResponse, String challengeId) {
        this.challengeResponse = challengeResponse;
        this.challengeId = challengeId;
    }
}
