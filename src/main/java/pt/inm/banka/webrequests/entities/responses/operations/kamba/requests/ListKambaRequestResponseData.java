/*
 * Wraps the JSON object whose requests array Gson turns into a list of KambaRequestResponseData
 * entries; unlike its entries, this wrapper is not Parcelable.
 */
package pt.inm.banka.webrequests.entities.responses.operations.kamba.requests;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ListKambaRequestResponseData {

    @SerializedName("requests")
    private ArrayList<KambaRequestResponseData> requests;

    public ArrayList<KambaRequestResponseData> getRequests() {
        return requests;
    }

    public void setRequests(ArrayList<KambaRequestResponseData> requests) {
        this.requests = requests;
    }
}
