/*
 * Maps a line's display type to a text size: 20 for LARGE lines and 16 for every other type.
 */
package unnamed;

import pt.inm.banka.webrequests.entities.responses.generic.LineDisplayType;
import pt.inm.banka.webrequests.entities.responses.generic.LineResponseData;

public final class LineTextSizes {

    public static float getLineTextSize(final LineResponseData lineResponseData) {
        return lineResponseData.getLineDisplayType().equals(LineDisplayType.LARGE) ? 20f : 16f;
    }
}
