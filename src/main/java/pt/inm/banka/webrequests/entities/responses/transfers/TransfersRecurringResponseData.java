/*
 * Holds one page of recurring transfers, a flag saying whether more pages exist and the token of
 * the current page. Unlike its items, the page itself is not parcelable.
 */
package pt.inm.banka.webrequests.entities.responses.transfers;

import java.util.ArrayList;

public class TransfersRecurringResponseData {

    private ArrayList<TransfersRecurringInfoResponseData> transfers;
    private boolean hasMore;
    private String currentPageToken;

    public TransfersRecurringResponseData() {
    }

    public String getCurrentPageToken() {
        return currentPageToken;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public ArrayList<TransfersRecurringInfoResponseData> getTransfers() {
        return transfers;
    }
}
