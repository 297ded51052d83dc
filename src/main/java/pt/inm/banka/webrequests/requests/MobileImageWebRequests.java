/*
 * Uploads one image file as a multipart POST to the base URL and queues it. It returns the request
 * so the caller can keep or cancel it, and results arrive through the given success and error
 * listeners.
 */
package pt.inm.banka.webrequests.requests;

import android.content.Context;

import com.android.volley.request.MultipartRequest;
import com.android.volley.Request;
import unnamed.RequestQueues;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

public class MobileImageWebRequests extends BaseWebRequests {

    private static final String IMAGE_KEY = "image";

    public MobileImageWebRequests(String baseUrl) {
        super(baseUrl);
    }

    public Request<?> uploadPicture(Context context,
                                    String imageFilePath,
                                    Listener<String> successListener,
                                    ErrorListener errorListener) {

        StringBuilder builder = initUrl();

        MultipartRequest multipartRequest = new MultipartRequest(Request.Method.POST, builder.toString(),
                successListener,errorListener);

        // The file goes in a single part named image. No progress listener is passed, unlike the
        // file uploads in KambaWebRequests.
        multipartRequest.addFile(IMAGE_KEY, imageFilePath);

        // The request is added through RequestQueues.getInstance(context) rather than a
        // given RequestQueue, and no headers are set on it here.
        RequestQueues.getInstance(context).add(multipartRequest);

        return multipartRequest;

    }
}
