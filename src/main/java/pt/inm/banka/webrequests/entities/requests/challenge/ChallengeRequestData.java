package pt.inm.banka.webrequests.entities.requests.challenge;

/**
 * The challenge's id and the answer to it, as ChallengeQueryStringArgs carries them in a query; a
 * resend needs only the id.
 */
public class ChallengeRequestData {

    private String challengeId;
    private String challengeResponse;

    public void setChallengeId(String challengeId) {
        this.challengeId = challengeId;
    }

    public void setChallengeResponse(String challengeResponse) {
        this.challengeResponse = challengeResponse;
    }
}
