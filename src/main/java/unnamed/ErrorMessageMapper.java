/*
 * Turns a failed request's raw response body into an ErrorMessageEntity: the bytes are decoded as
 * UTF-8, parsed as JSON with Gson, and the result is stamped with the request's error type.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;

import pt.inm.bancomais.entities.http.ErrorMessageEntity;

/*
 Transforms a ErrorResponse entity to a ErrorMessageEntity entity
 */


public class ErrorMessageMapper {

    public static ErrorMessageEntity parseErrorResponse(WebRequests2.RequestError errorResponse) {
        ErrorMessageEntity errorResponseObject=null;
        String errorMessage = null;
        try {
            if (errorResponse.getData() != null) errorMessage = new String(errorResponse.getData(), "UTF-8");
        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if(errorMessage != null) {
            try {
                // Gson returns null for an empty body and throws JsonSyntaxException for malformed
                // JSON; both cases fall through to the empty entity below.
                errorResponseObject = new Gson().fromJson(errorMessage,ErrorMessageEntity.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

            if(errorResponseObject != null) {
                errorResponseObject.setErrorCode(errorResponse.getErrorType());
                return errorResponseObject;
            }
        }

        // Reached when there is no body or it does not parse, so callers always get a non-null
        // entity, but one without the error code set.
        errorResponseObject = new ErrorMessageEntity();
        return errorResponseObject;

    }


}
