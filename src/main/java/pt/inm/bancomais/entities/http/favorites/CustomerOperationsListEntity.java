/*
 * Wraps a server list of customer operations held in a field named data and returns it as the
 * favourite operation list; the result is null if data was never set.
 */
package pt.inm.bancomais.entities.http.favorites;

import java.util.ArrayList;

public class CustomerOperationsListEntity {

    private ArrayList<CustomerOperationEntity> data;

    public ArrayList<CustomerOperationEntity> getFavoriteOperationList() {
        return data;
    }
}
