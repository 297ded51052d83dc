package pt.inm.banka.webrequests.entities.responses.payments.mz_services.multichoice;

import java.util.ArrayList;

import unnamed.FieldName;

/**
 * Has no setter. The list is assigned only through its FieldName key and stays null until then.
 */
public class ListBusinessUnitsResponseData {


    public ArrayList<String> getServicesList() {
        return servicesList;
    }

    // Fields
    @FieldName(value = "servicesList")
    private ArrayList<String> servicesList;
}
