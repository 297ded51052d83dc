package pt.inm.bancomais.entities.http;

/**
 * Error body sent by the server: its code and message. errorCode is not part of the body; it is
 * set afterwards to the request's error type (the HTTP status for a server error).
 */
public class ErrorMessageEntity {

    private String code;
    private String message;
    private int errorCode;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
