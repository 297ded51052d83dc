/*
 * Wraps the list of operation states; getStatusList returns the held list itself, not a copy.
 */
package pt.inm.banka.webrequests.entities.responses.operations;

import java.util.ArrayList;

public class ListOperationStateResponseData {

    private ArrayList<OperationStateResponseData> statusList;

    public ArrayList<OperationStateResponseData> getStatusList() {
        return statusList;
    }
}
