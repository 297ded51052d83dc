/*
 * Part of the stand-in for the bank's server (see BankServer): strong authentication. An operation
 * that needs it (Challenge.require) is first answered with a challenge and not carried out: the
 * challenge goes in the envelope's "challenge", which the app reads into HeaderResponseData, and
 * under "data" for the screens that read it from the body. The app then sends the operation again
 * with challengeId and challengeResponse as query parameters (ChallengeQueryStringArgs), or posts
 * them to {ep}/challenge (ChallengesApi), and the bank checks the answer against what it asked the
 * customer: a code texted to the phone (SMS), three digits of the customer's security code at the
 * positions asked (CODE, e.g. "2,4,6"), or the three digits of a matrix card cell (MATRIX, e.g.
 * "C2"). The plain fields are what the app reads as ChallengeResponseData.
 */
package bankserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

public class Challenge {

    /** Wrong answers to one challenge before it is dropped. */
    static final int MAX_TRIES = 3;

    private static final AtomicLong lastId = new AtomicLong();
    private static final Random random = new Random();

    long id;
    /** SMS, CODE or MATRIX, as the customer's challengeType. */
    String type;
    String question;

    transient String operation;
    transient String answer;
    transient int failedTries;
    /** What the operation does once the challenge is passed through {ep}/challenge. */
    transient Action action;

    /** The work of an operation once its challenge is passed; it answers the call it is given. */
    public interface Action {
        void run(Call call) throws IOException;
    }

    /**
     * Runs the action when the call answers the session's challenge for this operation rightly;
     * without an answer, asks the customer a new challenge and answers with it; refuses a wrong
     * answer. Operations that need no challenge run their action without this.
     */
    public static void require(Call call, String operation, Action action) throws IOException {
        Session session = call.session();
        String id = call.query("challengeId");
        if (id == null) {
            session.challenge = ask(session.customer, operation, action);
            JsonObject envelope = BankServer.envelope(session, Collections.singletonMap("challenge", session.challenge));
            envelope.add("challenge", BankServer.GSON.toJsonTree(session.challenge));
            call.answer(200, envelope);
            return;
        }
        pass(session, operation, id, call.query("challengeResponse"));
        action.run(call);
    }

    /** Checks an answer; operation null takes the session's challenge whatever it was asked for. */
    static Challenge pass(Session session, String operation, String id, String response) {
        Challenge challenge = session.challenge;
        if (challenge == null || !String.valueOf(challenge.id).equals(id)
                || (operation != null && !operation.equals(challenge.operation))) {
            throw new BankServer.Refusal(400, "invalid_challenge", "A confirmação já não é válida. Repita a operação.");
        }
        if (response == null || !challenge.answer.equals(response.replaceAll("[\\s,]", ""))) {
            challenge.failedTries++;
            if (challenge.failedTries >= MAX_TRIES) {
                session.challenge = null;
                throw new BankServer.Refusal(400, "max_tries_challenge", "Excedeu o número de tentativas. Repita a operação.");
            }
            throw new BankServer.Refusal(400, "invalid_challenge_response", "Código de confirmação errado.");
        }
        session.challenge = null;
        return challenge;
    }

    static Challenge ask(Customer customer, String operation, Action action) {
        Challenge challenge = new Challenge();
        challenge.id = lastId.incrementAndGet();
        challenge.type = customer.challengeType;
        challenge.operation = operation;
        challenge.action = action;
        if ("CODE".equals(challenge.type)) {
            List<Integer> positions = new ArrayList<>();
            for (int i = 1; i <= customer.securityCode.length(); i++) {
                positions.add(i);
            }
            Collections.shuffle(positions, random);
            positions = positions.subList(0, 3);
            Collections.sort(positions);
            StringBuilder question = new StringBuilder();
            StringBuilder answer = new StringBuilder();
            for (int position : positions) {
                question.append(question.length() == 0 ? "" : ",").append(position);
                answer.append(customer.securityCode.charAt(position - 1));
            }
            challenge.question = question.toString();
            challenge.answer = answer.toString();
        } else if ("MATRIX".equals(challenge.type)) {
            List<String> cells = new ArrayList<>(customer.matrixCard.keySet());
            challenge.question = cells.get(random.nextInt(cells.size()));
            challenge.answer = customer.matrixCard.get(challenge.question);
        } else {
            challenge.type = "SMS";
            text(customer, challenge);
        }
        return challenge;
    }

    /** Texts a new code to the customer's phone; the server's output stands for the phone. */
    static void text(Customer customer, Challenge challenge) {
        challenge.answer = String.format("%06d", random.nextInt(1000000));
        challenge.question = customer.profile.msisdn;
        customer.smsCode = challenge.answer;
        System.out.println("SMS to " + customer.profile.msisdn + ": Banco Mais, código de confirmação " + challenge.answer);
    }

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getQuestion() {
        return question;
    }
}
