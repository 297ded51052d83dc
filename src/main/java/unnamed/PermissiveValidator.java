/*
 * Response validator that accepts every response and returns null from parseBody for all input.
 */
package unnamed;

import android.util.Pair;

import java.util.Map;

public class PermissiveValidator implements WebRequests2.ResponseValidator
{
    @Override
    public boolean isValid( byte[] body, Map<String, String> headers )
    {
        return true;
    }

    @Override
    public Pair<String, String> parseBody( byte[] body, Map<String, String> headers )
    {
        return null;
    }
}
