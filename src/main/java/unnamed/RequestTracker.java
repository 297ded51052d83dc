package unnamed;

import com.android.volley.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 1.
 * Tracks the currently running requests. If a request tries to invoke the same request while
 * one web request is already in progress, the latter should be ignored.
 * <p/>
 * 2.
 * Tracks failed requests. Failed requests occur mostly because of connection problems,
 * timeouts or our code failed.
 */
class RequestTracker implements ItemStore {
    private static RequestTracker _instance;
    private static final String TAG = RequestTracker.class.getSimpleName();

    /**
     * Created on first call; every caller shares this one instance.
     */
    public static RequestTracker getInstance() {
        if (_instance == null)
            _instance = new RequestTracker();

        return _instance;
    }

    /**
     * Outer key is the request context, inner key the request id.
     */
    private ConcurrentHashMap<String, HashMap<Integer, WebRequest>> runningRequests;
    private ConcurrentHashMap<String, List<WebRequest>> failedRequests;

    private RequestTracker() {
        runningRequests = new ConcurrentHashMap<String, HashMap<Integer, WebRequest>>();
        failedRequests = new ConcurrentHashMap<String, List<WebRequest>>();
    }

    //
    // FAILED REQUESTS
    //
    void addFailedRequest(WebRequest request) {
        Logger.debug(TAG, "request fail: " + request);

        String context = request.getContext();

        List<WebRequest> requests = failedRequests.get(context);
        if (requests == null) {
            requests = new ArrayList<WebRequest>();
            failedRequests.put(context, requests);
        }
        // Each request is added only once per context.
        if (!requests.contains(request))
            requests.add(request);
    }

    /**
     * Remove a failed request from our internal list. This method is only useful when
     * we start sending failed requests again.
     *
     * @param request
     */
    void removeFailedRequest(WebRequest request) {
        String context = request.getContext();

        List<WebRequest> requests = failedRequests.get(context);
        if (requests != null) {
            if (requests.remove(request))
                Logger.debug(TAG, "request removed from failed list: " + request);
        }
    }

    //
    // RUNNING REQUESTS
    //

    /**
     * Add a request as running.
     *
     * @param request
     */
    void addRunningRequest(WebRequest request) {
        Logger.debug(TAG, "start running: " + request);

        // A request that starts again leaves the failed list, so it is never both running and
        // failed.
        removeFailedRequest(request);

        String context = request.getContext();
        int requestID = request.getId();

        HashMap<Integer, WebRequest> requests = runningRequests.get(context);
        if (requests == null) {
            requests = new HashMap<Integer, WebRequest>();
            runningRequests.put(context, requests);
        }
        // A request with the same id in the same context replaces the earlier entry.
        requests.put(requestID, request);
    }

    /**
     * Removes a running request.
     * <p/>
     * If the request is added to the running requests and the request is considered failed,
     * we add it to the failed request list.
     *
     * @param request  the request
     * @param endsByFail when the request is finished because of an error. (successful if not)
     * @return if a running request was removed.
     */
    boolean removeRunningRequest(WebRequest request, boolean endsByFail) {
        Logger.debug(TAG, "stop running: " + request + " fail? " + endsByFail);
        // Added to the failed list even when it was not in the running map.
        if (endsByFail)
            addFailedRequest(request);

        String context = request.getContext();
        int requestID = request.getId();

        HashMap<Integer, WebRequest> requests = runningRequests.get(context);
        // False when the context is unknown or the id was not running.
        return requests != null ? requests.remove(requestID) != null : false;
    }

    private int cancelMatching(HashMap<Integer, WebRequest> contextRequests) {
        int cancelled = 0;
        Iterator<HashMap.Entry<Integer, WebRequest>> i = contextRequests.entrySet().iterator();
        while (i.hasNext()) {
            HashMap.Entry<Integer, WebRequest> entry = i.next();

            WebRequest request = entry.getValue();
            Request r = request.getRequest();
            // Requests with no Request, or already cancelled, stay in the map and are not counted.
            // Removing through the iterator keeps the map valid during the loop.
            if (r != null && !r.isCanceled()) {
                r.cancel();
                i.remove();
                cancelled++;
            }
        }
        return cancelled;
    }

    /**
     * Cancel the requests for the given context.
     *
     * @param context
     * @return the number of canceled requests
     */
    @Override
    public int cancelRequests(String context) {
        HashMap<Integer, WebRequest> contextRequests = runningRequests.get(context);
        if (contextRequests == null)
            return 0;

        return cancelMatching(contextRequests);
    }

    /**
     * Checks if we have a running request with the given context and ID.
     *
     * @param context
     * @param requestID
     * @return
     */
    @Override
    public boolean isRunning(String context, int requestID) {
        HashMap<Integer, WebRequest> contextRequests = runningRequests.get(context);
        if (contextRequests != null) {
            Iterator<HashMap.Entry<Integer, WebRequest>> i = contextRequests.entrySet().iterator();
            while (i.hasNext()) {
                HashMap.Entry<Integer, WebRequest> entry = i.next();

                // Because keys are ids, this matches a direct key lookup.
                if (entry.getValue().getId() == requestID)
                    return true;
            }
        }

        return false;
    }


    @Override
    public Iterable<WebRequest> getRunningRequests() {
        // Walks the live running maps across all contexts; there is no snapshot.
        return new Iterable<WebRequest>() {
            @Override
            public Iterator<WebRequest> iterator() {
                return new Iterator<WebRequest>() {
                    private Iterator<HashMap.Entry<String, HashMap<Integer, WebRequest>>>
                            contextIterator = runningRequests.entrySet().iterator();
                    private Iterator<HashMap.Entry<Integer, WebRequest>>
                            idIterator = nextIdIterator();

                    // The first element is found as soon as the iterator is created.
                    private WebRequest upcoming = findNext();

                    @Override
                    public boolean hasNext() {
                        return upcoming != null;
                    }

                    @Override
                    public WebRequest next() {
                        WebRequest current = upcoming;
                        upcoming = findNext();

                        return current;
                    }

                    private WebRequest findNext() {
                        WebRequest next = null;

                        if (idIterator != null) {
                            if (idIterator.hasNext()) {
                                next = idIterator.next().getValue();
                            } else {
                                // Skips contexts whose id map is empty; null means every context
                                // is done.
                                do {
                                    idIterator = nextIdIterator();
                                    if (idIterator == null) {
                                        break;
                                    }
                                } while (!idIterator.hasNext());

                                if (idIterator != null) {
                                    next = idIterator.next().getValue();
                                }
                            }
                        }

                        return next;
                    }

                    private Iterator<HashMap.Entry<Integer, WebRequest>> nextIdIterator() {
                        return contextIterator.hasNext() ? contextIterator.next().getValue().entrySet().iterator() : null;
                    }

                    @Override
                    public void remove() {
                        throw new UnsupportedOperationException();
                    }
                };
            }
        };
    }
}
