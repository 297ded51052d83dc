package pt.inm.banka.webrequests.common.enums;

/**
 * Api create costumer, types for documents
 */
public interface CreateCustomer {
    /**
     * Values are lowercase and differ from the constant names.
     */
    String FRONT_DOCUMENT = "front";
    String BACK_DOCUMENT = "back";
    String PHOTO_DOCUMENT = "photo";
    String SIGNATURE_DOCUMENT = "signature";
}
