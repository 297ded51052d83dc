/*
 * Holds the reply Gson builds from the "agencies", "moreAgencies" and "totalNumberOfAgencies" JSON
 * keys; unlike the agency entries it lists, it is not Parcelable.
 */
package pt.inm.banka.webrequests.entities.responses.agencie;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class AgenciesListResponseData {


    @SerializedName("agencies")
    private ArrayList<AgencyResponseData> agencies;

    /**
     * Primitive, so a reply without this key reads as false.
     */
    @SerializedName("moreAgencies")
    private boolean moreAgencies;

    /**
     * Kept as a String, so callers must parse it to get a count; a missing key leaves it null.
     */
    @SerializedName("totalNumberOfAgencies")
    private String totalNumberOfAgencies;

    public void setAgencieResponseDatas(ArrayList<AgencyResponseData> agencies) {
        this.agencies = agencies;
    }

    public String getTotalNumberOfAgencies() {
        return totalNumberOfAgencies;
    }

    public void setTotalNumberOfAgencies(String totalNumberOfAgencies) {
        this.totalNumberOfAgencies = totalNumberOfAgencies;
    }

    public boolean isMoreAgencies() {
        return moreAgencies;
    }

    public void setMoreAgencies(boolean moreAgencies) {
        this.moreAgencies = moreAgencies;
    }

    public ArrayList<AgencyResponseData> getAgencies() {
        return agencies;
    }
}
