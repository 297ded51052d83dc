/*
 * Callback through which challenge outcomes and error keys reach a screen as a key plus an
 * argument bundle.
 */
package unnamed;

import android.os.Bundle;

public interface ChallengeListener
{
    void handleAction( String operation, Bundle bundle );
}
