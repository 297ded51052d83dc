package pt.inm.bancomais.entities.local.extracts;

/**
 * The header row of one group of extracts.
 */
public class ExtractEntityHeader extends ExtractEntityWrapper {

    private String externalId;

    public ExtractEntityHeader(String externalId) {
        this.externalId = externalId;
    }

    public String getExternalId() {
        return externalId;
    }
}
