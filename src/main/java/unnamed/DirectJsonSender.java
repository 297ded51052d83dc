/*
 * Performs one DELETE request with a JSON body over HttpURLConnection on a new background thread,
 * then posts the outcome to the main looper. A 2xx answer has its body parsed by the parser
 * registered for responseClass and handed to listener. Any other status, a timeout, an I/O failure
 * or a parse failure goes to errorListener as the matching Volley error. Each call starts its own
 * thread and connection, and calls share no state.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a DELETE with a JSON body, which the request queue cannot send, on its own thread. The
 * answer, parsed into responseClass, or the error reaches the listeners on the main thread.
 */
public class DirectJsonSender {

    public static <R> void send(Context context, final String url, final JSONObject body,
                                final Response.Listener<R> listener, final Response.ErrorListener errorListener,
                                final Map<String, String> headers, final Class<R> responseClass) {
        // Bound to the main looper, so both listeners run on the main thread whichever thread
        // called send.
        final Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("DELETE");
                    // Caller headers go first; Content-Type is set afterwards and replaces any
                    // caller value under that name.
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet())
                            connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    // A null body throws NullPointerException below, which none of the catches
                    // handle, so neither listener is called.
                    connection.setDoOutput(true);
                    OutputStream out = connection.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();

                    int status = connection.getResponseCode();
                    // Statuses of 400 and up expose their body through the error stream, which can
                    // be null; the read is then skipped and data stays empty.
                    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream data = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] buffer = new byte[4096];
                        int read;
                        while ((read = in.read(buffer)) != -1)
                            data.write(buffer, 0, read);
                        in.close();
                    }
                    connection.disconnect();

                    // Only 200 to 299 count as success. A 404, for example, reaches errorListener
                    // as a NetworkResponse holding status 404, the raw error body and empty
                    // headers.
                    if (status < 200 || status > 299) {
                        deliverError(mainThread, errorListener, new VolleyError(new NetworkResponse(status,
                                data.toByteArray(), new HashMap<String, String>(), false)));
                        return;
                    }
                    // Parsing runs on the worker thread; a JSONException from the parser becomes a
                    // ParseError.
                    final R response = ParserRegistry.getParser(responseClass).parse(data.toString("UTF-8"));
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResponse(response);
                        }
                    });
                } catch (SocketTimeoutException e) {
                    // Caught before IOException because SocketTimeoutException is a subclass of
                    // it; this order turns a timeout into a TimeoutError instead of a
                    // NoConnectionError.
                    deliverError(mainThread, errorListener, new TimeoutError());
                } catch (IOException e) {
                    // Any other I/O failure, such as an unknown host or a refused connection, is
                    // reported as NoConnectionError.
                    deliverError(mainThread, errorListener, new NoConnectionError(e));
                } catch (JSONException e) {
                    deliverError(mainThread, errorListener, new ParseError(e));
                } finally {
                    // Runs on every path, the early return after an error status included.
                    if (connection != null)
                        connection.disconnect();
                }
            }
        }).start();
    }

    /**
     * Posts instead of calling directly, so errorListener runs on the main thread like the success
     * listener.
     */
    private static void deliverError(Handler mainThread, final Response.ErrorListener errorListener,
                                     final VolleyError error) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                errorListener.onErrorResponse(error);
            }
        });
    }
}
