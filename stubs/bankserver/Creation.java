/*
 * Part of the stand-in for the bank's server (see BankServer): a customer signing up
 * (CreateCustomerApi), with the documents uploaded. The plain fields are what the app reads as
 * CustomerCreationProcessResponseData.
 */
package bankserver;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Creation {

    String id;
    /** CREATED, OTP_SENT, OTP_VALIDATED, DOCUMENTS_PROCESSED, SUBMITTED. */
    String status = "CREATED";
    String name;
    String msisdn;
    String email;
    List<Document> documents = new ArrayList<>();
    List<String> missingDocuments = new ArrayList<>();
    Date creationDate;
    String username;

    transient String otp;
    transient int otpTries;
    /** The texts sent to the phone, oldest first. */
    transient List<String> texts = new ArrayList<>();

    public String getOtp() {
        return otp;
    }

    public List<String> getTexts() {
        return texts;
    }

    public String getUsername() {
        return username;
    }

    /** A document uploaded, as the app reads it. */
    static class Document {
        String documentType;
        String fileName;
        int size;
        transient byte[] bytes;
    }
}
