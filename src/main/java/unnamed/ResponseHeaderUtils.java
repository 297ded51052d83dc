/*
 * Tells whether a response header's code is the exact string "signed_operation_created".
 */
package unnamed;

import pt.inm.banka.webrequests.entities.responses.HeaderResponseData;

public class ResponseHeaderUtils {
    /**
     * Whether the response header reports that a signed operation was created
     * */
    public static boolean isSignedOperationCreated(HeaderResponseData responseHeaderData) {
        // A null header or null code yields false, and the comparison is case-sensitive.
        boolean signedOperationCreated = false;
        if (responseHeaderData != null) {
            String code = responseHeaderData.getCode();
            if (code != null && code.equals("signed_operation_created")) {
                signedOperationCreated = true;
            }
        }
        return signedOperationCreated;
    }
}
