/*
 * Gson model holding only the list of strings found under the servicesList JSON key, exposed
 * through a single getter.
 */
package pt.inm.banka.webrequests.entities.responses.payments.mz_services.multichoice;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ListBusinessUnitsResponseData {


    public ArrayList<String> getServicesList() {
        return servicesList;
    }

    // Fields
    @SerializedName("servicesList")
    private ArrayList<String> servicesList;
}
