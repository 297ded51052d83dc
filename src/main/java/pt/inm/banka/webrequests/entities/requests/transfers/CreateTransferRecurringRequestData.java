package pt.inm.banka.webrequests.entities.requests.transfers;

/**
 * No caller builds this body yet, so it carries no fields.
 */
public class CreateTransferRecurringRequestData {

  public CreateTransferRecurringRequestData() {
  }
}
