package pt.inm.banka.webrequests.entities.responses.createCustumer;

import java.util.List;

/**
 * A customer creation process: its id (the processId of the later calls), its state and the
 * documents it still lacks.
 */
public class CustomerCreationProcessResponseData {
    private String id;
    private String status;
    private List<String> missingDocuments;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public List<String> getMissingDocuments() {
        return missingDocuments;
    }
}
