/*
 * Part of the stand-in for the bank's server (see BankServer): {ep}/challenge, as
 * ChallengesWebRequests calls it: the answer to the session's challenge posted on its own, which
 * carries out the operation that asked for it (see Challenge).
 */
package bankserver;

import java.io.IOException;

class ChallengesApi {

    ChallengesApi(BankServer server) {
        server.route("POST", "challenge", this::challenge);
        server.route("POST", "challenge/reSend", this::resendChallenge);
    }

    /** Body ChallengeRequestData: challengeId, challengeResponse. Answers as the operation does. */
    private void challenge(Call call) throws IOException {
        Challenge challenge = Challenge.pass(call.session(), null, call.required("challengeId"), call.field("challengeResponse"));
        challenge.action.run(call);
    }

    /** Body ChallengeRequestData: challengeId. Texts a new code for an SMS challenge. */
    private void resendChallenge(Call call) throws IOException {
        Session session = call.session();
        Challenge challenge = session.challenge;
        if (challenge == null || !String.valueOf(challenge.id).equals(call.required("challengeId"))) {
            throw new BankServer.Refusal(400, "invalid_challenge", "A confirmação já não é válida. Repita a operação.");
        }
        if ("SMS".equals(challenge.type)) {
            Challenge.text(session.customer, challenge);
        }
        call.ok();
    }
}
