/*
 * Wraps a list of multichoice packages; the getter returns the held list itself.
 */
package pt.inm.banka.webrequests.entities.responses.payments.mz_services.multichoice;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ListInterbancosMultichoicePackageResponseData {

    /**
     * Gson fills the field below from the JSON key packagesList, as named by its SerializedName
     * annotation.
     */
    public ArrayList<InterbancosMultichoicePackageResponseData> getPackagesList() {
        return packagesList;
    }

    // Fields
    @SerializedName("packagesList")
    private ArrayList<InterbancosMultichoicePackageResponseData> packagesList;
}
