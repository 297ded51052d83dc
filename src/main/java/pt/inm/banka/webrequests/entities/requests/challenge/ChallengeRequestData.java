package pt.inm.banka.webrequests.entities.requests.challenge;

/**
 * No caller builds this body yet, so it carries no fields.
 */
public class ChallengeRequestData {

    public ChallengeRequestData() {
    }
}
