/*
 * Tracks running WebRequests by a context string, with operations to cancel them, check one by id,
 * or list them all.
 */
package unnamed;

public interface ItemStore {
    public int cancelRequests(String context);

    public boolean isRunning(String context, int requestId);

    public Iterable<WebRequest> getRunningRequests();
}
