package pt.inm.banka.webrequests.entities.responses.operators;

/**
 * No caller reads a member of this response yet, so it declares none.
 */
public class ListoperatorsResponseData {
}
