/*
 * Wraps the list of operators; getOperators returns that held list directly, not a copy.
 */
package pt.inm.banka.webrequests.entities.responses.operators;

import java.util.List;

/**
 * The mobile network operators.
 */
public class ListoperatorsResponseData {

    private List<OperatorResponseData> operators;

    public List<OperatorResponseData> getOperators() {
        return operators;
    }
}
