package com.android.volley.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Volley variant's (VolleyPlus) multipart request, not served by any registry:
 * obfuscated `ak` in CreateCustomerWebRequests, MultipartRequest in Kamba- and
 * MobileImageWebRequests, with the variant's progress listener (`k.c`, Response.ProgressListener
 * there, which cannot be added to Volley 1.2.1's Response). Built on Volley 1.2.1: a POST of the
 * added files as multipart/form-data, answered as text. Only what the code calls.
 */
public class MultipartRequest extends Request<String> {
    private static final String BOUNDARY = "----VolleyMultipartBoundary";

    private final Response.Listener<String> listener;
    private final ProgressListener progressListener;
    private final Map<String, String> files = new LinkedHashMap<>();
    private Map<String, String> headers = new HashMap<>();
    private byte[] body;

    public MultipartRequest(int method, String url, Response.Listener<String> listener,
                            Response.ErrorListener errorListener) {
        this(method, url, listener, errorListener, null);
    }

    public MultipartRequest(int method, String url, Response.Listener<String> listener,
                            Response.ErrorListener errorListener, ProgressListener progressListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.progressListener = progressListener;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    /**
     * Sends the file at filePath as the part called name.
     */
    public void addFile(String name, String filePath) {
        files.put(name, filePath);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The boundary is known only here, so the body's own Content-Type replaces a bare one.
        Map<String, String> all = new HashMap<>(headers);
        all.put("Content-Type", getBodyContentType());
        return all;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (body == null) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                for (Map.Entry<String, String> file : files.entrySet()) {
                    File f = new File(file.getValue());
                    out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                            + "\"; filename=\"" + f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                            .getBytes("UTF-8"));
                    InputStream in = new FileInputStream(f);
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1)
                        out.write(buffer, 0, read);
                    in.close();
                    out.write("\r\n".getBytes("UTF-8"));
                }
                out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
                body = out.toByteArray();
            } catch (IOException e) {
                throw new AuthFailureError("Cannot read the file to upload", e);
            }
        }
        return body;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String text;
        try {
            text = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            text = new String(response.data);
        }
        return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // Volley 1.2.1 sends the body in one piece, so the upload is reported once it is done.
        if (progressListener != null && body != null)
            progressListener.onProgress(body.length, body.length);
        listener.onResponse(response);
    }

    public interface ProgressListener {
        void onProgress(long transferredBytes, long totalSize);
    }
}
