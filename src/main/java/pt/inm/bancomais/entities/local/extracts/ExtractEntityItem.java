package pt.inm.bancomais.entities.local.extracts;

import java.util.Date;

/**
 * One extract file row. externalId is the id of the group it belongs to, which its download URL
 * needs.
 */
public class ExtractEntityItem extends ExtractEntityWrapper {

    private String fileName;
    private String number;
    private Date emissionDate;
    private String externalId;

    public ExtractEntityItem(String fileName, String number, Date emissionDate, String externalId) {
        this.fileName = fileName;
        this.number = number;
        this.emissionDate = emissionDate;
        this.externalId = externalId;
    }

    public String getFileName() {
        return fileName;
    }

    public Date getEmissionDate() {
        return emissionDate;
    }

    public String getExternalId() {
        return externalId;
    }
}
