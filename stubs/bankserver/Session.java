/*
 * Part of the stand-in for the bank's server (see BankServer): a login session, named by its
 * token. The plain fields are what the app reads as SessionResponseData.
 */
package bankserver;

import java.util.Date;

public class Session {

    Long id;
    String token;
    Date creationDate;
    Date lastActiveDate;
    Date expiryDate;
    int remainingSecondsForSessionExpire;
    Boolean expires = true;
    Integer status = 1;
    Long clientId;

    transient Customer customer;
    /** The account group the session works on (setSessionContractAccountGroup). */
    transient String groupId;
    transient int seconds;
    /** The challenge asked and not yet answered (see Challenge). */
    transient Challenge challenge;

    Session(long id, String token, Customer customer, int seconds) {
        this.id = id;
        this.token = token;
        this.customer = customer;
        this.seconds = seconds;
        clientId = customer.profile.id;
        groupId = customer.defaultGroup().id;
        creationDate = new Date();
        touch(creationDate);
    }

    void touch(Date now) {
        lastActiveDate = now;
        expiryDate = new Date(now.getTime() + seconds * 1000L);
        remainingSecondsForSessionExpire = seconds;
    }

    boolean isExpired(Date now) {
        return !now.before(expiryDate);
    }

    void close() {
        expiryDate = new Date();
        remainingSecondsForSessionExpire = 0;
    }

    int remainingSeconds() {
        return remainingSecondsForSessionExpire;
    }

    public String getToken() {
        return token;
    }

    public Customer getCustomer() {
        return customer;
    }

    public String getGroupId() {
        return groupId;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }
}
