/*
 * Builds the view for one line of response data, given the screen it will appear on.
 */
package unnamed;

import android.view.View;

import pt.inm.banka.webrequests.entities.responses.generic.LineResponseData;

public interface LineViewFactory
{
    View createLineView( BaseScreen screen, LineResponseData lineResponse );
}
