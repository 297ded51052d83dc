/*
 * Converts a signature-operation response into the SignaturesChildWrapper used for display. The
 * core fields go through the constructor, and flags and descriptions are then copied with setters.
 * When the response has a batch file submission, the wrapper is marked as a file signature and its
 * amount is replaced by the batch total.
 */
package unnamed;

import java.util.ArrayList;

import pt.inm.bancomais.entities.local.signatures.SignaturesChildWrapper;
import pt.inm.banka.webrequests.entities.responses.integratedposition.MoneyResponseData;
import pt.inm.banka.webrequests.entities.responses.signatures.BatchFileSubmissionResponseData;
import pt.inm.banka.webrequests.entities.responses.signatures.SignatureResponseData;
import pt.inm.banka.webrequests.entities.responses.signatures.SignatureWeightResponseData;

public class SignaturesMapper {

    public static SignaturesChildWrapper toSignaturesChildWrapper(SignatureResponseData data) {

        // Both data and its amount must be non-null; the amount is dereferenced in the constructor
        // call below.
        MoneyResponseData amount = data.getAmount();

        ArrayList<SignatureWeightResponseData> signatureList = data.getSignatureList();

        SignaturesChildWrapper signaturesInsideGroup = new SignaturesChildWrapper(data.getOriginAccountId(), data.getId(),
                data.getTypeDescription(), data.getOriginAccountDescription(), data.getOriginAccountNumber(),
                data.getDestinationAccountDescription(), data.getOriginAccountBalance(), amount.getAmount(),
                amount.getCurrency(), data.getCreateDate(), 0, 0,
                signatureList);

        // Whether the current user has signed is worked out from the signature list, not read from
        // a response flag.
        signaturesInsideGroup.setSignedByMe(isSignedByMe(signatureList));
        signaturesInsideGroup.setDependentOnMe(data.isDependentOnMe());
        signaturesInsideGroup.setDependentOnOthers(data.isDependentOnOthers());
        signaturesInsideGroup.setExecuted(data.isExecuted());
        signaturesInsideGroup.setErrorMessage(data.getErrorMessage());
        signaturesInsideGroup.setNameBeneficiary(data.getBeneficiaryName());
        signaturesInsideGroup.setCanal(data.getChannel());
        // The operation type id is narrowed to int by the cast.
        signaturesInsideGroup.setOperationTypeId((int) data.getOperationTypeId());
        // The type description was already passed to the constructor and is set again here.
        signaturesInsideGroup.setTypeDescription(data.getTypeDescription());
        signaturesInsideGroup.setOperationDescription(data.getOperationDescription());

        BatchFileSubmissionResponseData batchFileSubmissionResponseData = data.getBatchFileSubmission();
        if (batchFileSubmissionResponseData != null) {
            signaturesInsideGroup.setFileSignature(true);
            // The batch total overwrites the amount given to the constructor. The currency still
            // comes from the operation's own amount.
            signaturesInsideGroup.setAmount(batchFileSubmissionResponseData.getTotalAmount());
            signaturesInsideGroup.setBatchFileSubmissionResponseData(batchFileSubmissionResponseData);
        }

        return signaturesInsideGroup;
    }

    /**
     * This is true only if some entry is the current user and has a sign date; an entry for the
     * user without a date counts as not signed. An empty list gives false, and a null list throws.
     */
    public static boolean isSignedByMe(ArrayList<SignatureWeightResponseData> signatureWeightResponseDataList) {
        for (SignatureWeightResponseData entity : signatureWeightResponseDataList) {
            if (entity.isMe() && entity.getSignDate() != null) {
                return true;
            }
        }
        return false;
    }
}
