/*
 * Reads challenge data from a bundle and opens the pin dialog that matches its type on the given
 * screen. A challenge of type OK needs no dialog and is reported straight back through the
 * screen's handleAction. Each dialog is built from the whole bundle it was routed with.
 */
package unnamed;

import android.os.Bundle;

import pt.inm.bancomais.screens.MainScreen;
import pt.inm.banka.webrequests.entities.responses.challenge.ChallengeResponseData;

/**
 * Helper that launches the dialog matching a challenge's type from any Screen/Fragment.
 */
public class ChallengeLauncher
{
    public static void routeChallenge( MainScreen screen, Bundle args )
    {
        // A missing challenge or missing type ends routing silently, and types other than the four
        // listed cases are ignored.
        ChallengeResponseData challengeResponse = args.getParcelable( "CHALLENGE_DATA_ARG_KEY" );

        if( challengeResponse != null )
        {
            String challengeType = challengeResponse.getType();

            if( challengeType != null )
            {
                switch( challengeType )
                {
                    case "SMS":
                        TextPinDialog textPinDialog = TextPinDialog.newInstance( args );
                        screen.showPopUpDialog( textPinDialog );
                        break;
                    case "CODE":

                        ChallengePinDialog pinDialog = ChallengePinDialog.newInstance( args );
                        screen.showPopUpDialog( pinDialog );
                        break;

                    case "MATRIX":
                        MatrixPinDialog matrixDialog = MatrixPinDialog.newInstance( args );
                        screen.showPopUpDialog( matrixDialog );
                        break;
                    case "OK":
                        notifyChallengeOk( screen, challengeResponse );
                        break;
                }
            }
        }
    }

    private static void notifyChallengeOk( MainScreen screen, ChallengeResponseData challengeResponse )
    {
        Bundle args = new Bundle();
        // An OK challenge has no user input, so the response entry is null and only the challenge
        // id, converted to text, is passed on under the operation-id key.
        args.putString( "CHALLENGE_RESPONSE_KEY", null );
        args.putString( "CONSTANT_OPERATION_ID", String.valueOf( challengeResponse.getId() ) );
        screen.handleAction( "CONSTANT_OPERATION_ID", args );
    }
}
