/*
 * Holds an extract's file name, number and emission date behind getters only; it has no setters
 * and is not Parcelable.
 */
package pt.inm.banka.webrequests.entities.responses.extract;

import java.util.Date;

public class ExtractResponseData {

    private String fileName;
    private String number;
    private Date emissionDate;

    public String getFileName() {
        return fileName;
    }

    public String getNumber() {
        return number;
    }

    public Date getEmissionDate() {
        return emissionDate;
    }
}
