/*
 * Gathers a challenge id and response with a transfer type and generic destination; the class has
 * only setters and the implicit no-argument constructor, so callers build it field by field and
 * unset fields stay null.
 */
package pt.inm.banka.webrequests.entities.requests.transfers;

public class GetBeneficiaryDestinationInfoQueryStringArgs {

  private String challengeId;
  private String challengeResponse;
  private String transferType;
  private String genericDestination;

  public void setChallengeId(String challengeId) {
    this.challengeId = challengeId;
  }

  public void setChallengeResponse(String challengeResponse) {
    this.challengeResponse = challengeResponse;
  }

  public void setTransferType(String transferType) {
    this.transferType = transferType;
  }

  public void setGenericDestination(String genericDestination) {
    this.genericDestination = genericDestination;
  }
}
