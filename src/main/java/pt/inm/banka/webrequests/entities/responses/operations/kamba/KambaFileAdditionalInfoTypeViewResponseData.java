package pt.inm.banka.webrequests.entities.responses.operations.kamba;

/**
 * No caller reads a member of this response yet, so it declares none.
 */
public class KambaFileAdditionalInfoTypeViewResponseData {
}
