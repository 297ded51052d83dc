/*
 * Holds the header fields of a server response: a message, a session suspension date kept as a
 * string and a count of seconds. Each field has a getter and a setter, and toString renders all
 * three on one line.
 */
package pt.inm.bancomais.entities.http;

import com.google.gson.annotations.SerializedName;

public class ResponseHeaderEntity {

    private String message;
    private String sessionSuspensionDate;
    /**
     * Gson fills this field from the JSON key remainingSecondsForSessionExpire, so the Java name
     * differs from the wire name; toString prints the value under the wire name.
     */
    @SerializedName("remainingSecondsForSessionExpire")
    private int sessionSuspensionSeconds;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSessionSuspensionDate() {
        return sessionSuspensionDate;
    }

    public void setSessionSuspensionDate(String sessionSuspensionDate) {
        this.sessionSuspensionDate = sessionSuspensionDate;
    }

    public int getSessionSuspensionSeconds() {
        return sessionSuspensionSeconds;
    }

    public void setSessionSuspensionSeconds(int sessionSuspensionSeconds) {
        this.sessionSuspensionSeconds = sessionSuspensionSeconds;
    }

    /**
     * A missing message or date prints as null, and absent seconds print as 0 because an int field
     * defaults to zero.
     */
    @Override
    public String toString() {
        return "HEADER: [ " +
                "message:" + message +
                " sessionSuspensionDate:" + sessionSuspensionDate +
                " remainingSecondsForSessionExpire:" + sessionSuspensionSeconds +
                " ]";
    }
}
