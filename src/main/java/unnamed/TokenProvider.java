package unnamed;

/**
 * A screen that holds the session token sent with each request.
 */
public interface TokenProvider {
    String getToken();
}
