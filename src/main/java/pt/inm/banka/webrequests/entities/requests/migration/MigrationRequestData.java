package pt.inm.banka.webrequests.entities.requests.migration;

/**
 * No caller builds this body yet, so it carries no fields.
 */
public class MigrationRequestData {

    public MigrationRequestData() {
    }
}
