/*
 * Pairs an account id with a transfer id; both are fixed by the constructor, and the class exposes
 * no accessors.
 */
package pt.inm.banka.webrequests.entities.requests.transfers;

public class DeleteTransfersRecurringRequestData {

  private String accountId;
  private String transferId;

  public DeleteTransfersRecurringRequestData(String accountId, String transferId){
    this.accountId  = accountId;
    this.transferId = transferId;
  }
}
