package pt.inm.banka.webrequests.entities.responses.transfers;

import java.util.List;

/**
 * One page of the transfers made, newest first; hasMore tells whether a next page exists.
 */
public class TransfersResponseData {

    private List<TransferInfoResponseData> transfers;
    private boolean hasMore;

    public List<TransferInfoResponseData> getTransfers() {
        return transfers;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
