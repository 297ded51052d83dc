package pt.inm.banka.webrequests.entities.requests.agencie;

/**
 * Where the customer is (the nearest agencies first) and which page of them; a null value is
 * left out of the query.
 */
public class AgencyRequestData {

    private String latitude;
    private String longitude;
    private String pageNumber;
    private String pageSize;

    public AgencyRequestData(String latitude, String longitude, String pageNumber, String pageSize) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }
}
