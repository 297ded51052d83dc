/*
 * Read-only pairing of an additional-info type view with an obligatory flag; unlike its
 * neighbours, the class offers getters only and is not Parcelable.
 */
package pt.inm.banka.webrequests.entities.responses.operations.kamba;

public class KambaFileTypeNecessaryAdditionalInfoTypeViewsResponseData {
	private KambaFileAdditionalInfoTypeViewResponseData kambaFileAdditionalInfoTypeView;
	private boolean obligatory;

	// get-set

	/**
	 * @return obligatory
	 */
	public boolean isObligatory() {
		return obligatory;
	}

	public KambaFileAdditionalInfoTypeViewResponseData getKambaFileAdditionalInfoTypeView() {
		return kambaFileAdditionalInfoTypeView;
	}
}
